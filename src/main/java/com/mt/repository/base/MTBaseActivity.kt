package com.mt.repository.base

import android.os.Bundle
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.base.BaseActivity

/**
 * Common base for the app's activities; ActivityViewModelLambda takes one as its scope.
 */
abstract class MTBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The online debug tools: the server says whether this user may have them; once granted,
        // their float window follows every screen.
        DebugService.getInstance().attachActivity(this)
    }
}
