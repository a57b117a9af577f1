/*
 * Base dialog fragment that logs, rather than rethrows, exceptions raised while showing or
 * dismissing it, passes each dismissal on to an optional listener, and empties its view cache
 * whenever the view is destroyed.
 */
package com.mt.mtui.common

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.velvatra.lux.base.BaseDialogFragment
import java.util.HashMap
import log.Logger

/**
 * @fileName com.mt.mtui.common.CommonBaseDialog
 */
abstract class CommonBaseDialog : BaseDialogFragment() {
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private var cache: HashMap<*, *>? = null

    override fun onDismiss(dialog: DialogInterface) {
        try {
            super.onDismiss(dialog)
            // The listener runs only after the base dismissal succeeds; if either throws, the
            // error is only logged.
            dismissListener?.onDismiss(dialog)
        } catch (e: Exception) {
            Logger.error("CommonBaseDialog onDismiss Exception: ${e.message}")
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            Logger.error("CommonBaseDialog show Exception: ${e.message}")
        }
    }

    override fun clearViewCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
