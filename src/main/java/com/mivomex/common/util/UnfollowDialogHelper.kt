/*
 * Shows a two-button message dialog on whatever context the app lifecycle manager reports as
 * current. The positive button only dismisses the dialog, and the negative one routes through
 * ARouter to the stored unfollow page. Both listeners are stateless singletons, so one instance
 * serves every dialog.
 */
package com.mivomex.common.util

import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.dialog.MessageDialog
import lifecycle.AppLifecycleManager

object UnfollowDialogHelper {
    /**
     * Route opened by the negative button; it is private and read only when that button is
     * clicked.
     */
    private var unfollowUrl =
        "demoapp://webpage/push?yppHideNavBar=1&url=https://test-web.demoapp.example/demo/unfollow/index#/"

    fun showUnfollowDialog(content: String) {
        AppMethodBeat.i(43017)
        val currentContext = AppLifecycleManager.getInstance().currentContext
        MessageDialog.MessageDialogBuilder(currentContext).setMessage(content)
            .setPositiveButton("下次再说", DismissClickListener)
            .setNegativeButton("去取消关注", UnfollowNavigateListener).show()
        AppMethodBeat.o(43017)
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppMethodBeat.i(42968)
            dialog?.dismiss()
            AppMethodBeat.o(42968)
        }
    }

    private object UnfollowNavigateListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppMethodBeat.i(42984)
            ARouter.getInstance().build(unfollowUrl).navigation()
            AppMethodBeat.o(42984)
        }
    }
}
