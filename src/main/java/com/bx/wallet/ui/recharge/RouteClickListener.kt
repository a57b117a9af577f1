/*
 * Opens each rich-text link through ARouter by its url and ignores links without one. The
 * companion exposes a single shared instance.
 */
package com.bx.wallet.ui.recharge

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.jrich.JRichTextView

internal class RouteClickListener : JRichTextView.OnLinkClickListener {
    override fun onClick(title: String?, url: String?) {
        if (url != null) {
            ARouter.getInstance().build(url).navigation()
        }
    }

    companion object {
        val instance = RouteClickListener()
    }
}
