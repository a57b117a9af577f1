package com.mt.repository.base

import com.velvatra.lux.base.BaseActivity

/**
 * Common base for the app's activities; ActivityViewModelLambda takes one as its scope.
 */
abstract class MTBaseActivity : BaseActivity() {

}
