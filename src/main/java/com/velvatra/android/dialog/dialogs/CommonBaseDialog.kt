/*
 * Base for dialog fragments that fixes the window width at 295 dp, forwards dismissal to one
 * optional listener and catches exceptions from showing and dismissing. When one is caught, it is
 * logged and not rethrown.
 */
package com.velvatra.android.dialog.dialogs

import android.content.DialogInterface
import android.view.Window
import androidx.fragment.app.FragmentManager
import com.velvatra.lux.base.BaseDialogFragment
import com.velvatra.lux.utils.DensityUtils
import log.Logger

abstract class CommonBaseDialog : BaseDialogFragment() {
    /**
     * Holds one listener. A later call to setOnDismissListener replaces the earlier one.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    override fun onWindowReady(window: Window?) {
        super.onWindowReady(window)
        window?.let {
            val params = it.attributes
            // Converts 295 dp to pixels. The height is left as the base class set it.
            params.width = DensityUtils.dp(295)
            // The attributes are assigned back so the window applies the new width.
            it.attributes = params
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        try {
            // If the base dismissal throws, the listener below is skipped.
            super.onDismiss(dialog)
            dismissListener?.onDismiss(dialog)
        } catch (e: Exception) {
            Logger.error("CommonBaseDialog onDismiss Exception: ${e.message}")
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // If this throws, the dialog is not shown and the caller receives no error.
            super.show(manager, tag)
        } catch (e: Exception) {
            Logger.error("CommonBaseDialog show Exception: ${e.message}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
