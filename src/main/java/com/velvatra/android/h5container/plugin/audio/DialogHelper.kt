/*
 * Shows a one-button message dialog on the activity AppLifecycleManager reports as current; when
 * there is none, nothing is shown and the optional click listener never runs.
 */
package com.velvatra.android.h5container.plugin.audio

import android.content.DialogInterface
import com.velvatra.lux.widget.dialog.MessageDialog
import lifecycle.AppLifecycleManager

object DialogHelper {
    @JvmStatic
    fun showDialog(listener: DialogInterface.OnClickListener? = null) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (activity != null) {
            MessageDialog.MessageDialogBuilder(activity)
                    .setMessage("aaa")
                    .setPositiveButton("aaa", listener)
                    .show()
        }
    }
}
