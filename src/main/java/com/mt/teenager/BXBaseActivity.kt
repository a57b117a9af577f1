/*
 * Base activity that calls setBxFont on the toolbar, when present, after base toolbar setup.
 */
package com.mt.teenager

import com.velvatra.lux.base.BaseActivity

abstract class BXBaseActivity : BaseActivity() {
    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.let {
            it.setBxFont()
        }
    }
}
