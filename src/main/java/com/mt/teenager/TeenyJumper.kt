/*
 * Opens the current auth component's jump scheme through ARouter as a new task, with any
 * activities above an existing target cleared; a null component or scheme does nothing.
 */
package com.mt.teenager

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter

object TeenyJumper {
    fun jumpToScheme(context: Context) {
        TeenyModeStateManager.getAuthComponent()?.let {
            it.jumpScheme?.let { scheme ->
                ARouter.getInstance()
                        .build(scheme)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .greenChannel()
                        .navigation(context)
            }
        }
    }
}
