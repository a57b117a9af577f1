package com.bx.core.base

import com.velvatra.lux.base.BaseActivity

/**
 * Activity base of the bx screens: the lux base (layout, toolbar, state layout, full screen).
 */
abstract class BXBaseActivity : BaseActivity()
