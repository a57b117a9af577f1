/*
 * Click listener whose onClick ignores the view and does nothing.
 */
package com.mt.login.view

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View ) {
        // 无操作
    }
}
