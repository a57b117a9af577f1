/*
 * Hosts BlackListFragment full-screen, without a toolbar, inside the blackListContainer view. On a
 * fresh start initFragment creates and adds the fragment. After recreation it takes the fragment
 * the fragment manager already restored, so no second copy is added.
 */
package com.mt.aboutme.setting

import aboutme.R
import android.os.Bundle
import app.fragment.FragmentUtils
import com.mt.teenager.BXBaseActivity
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.TypeCastException

class BlackListActivity : BXBaseActivity() {
    private var fragment: BlackListFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_black_list
    }

    override fun initFragment(savedInstanceState: Bundle?) {
        AppMethodBeat.i(87748)
        super.initFragment(savedInstanceState)
        // A null bundle means a fresh start, so the container is still empty and the fragment must
        // be added here.
        if (savedInstanceState == null) {
            fragment = BlackListFragment().also {
                FragmentUtils.addFragment(supportFragmentManager, it, R.id.blackListContainer)
            }
        } else {
            // On recreation the container is expected to hold a BlackListFragment, and an empty
            // container throws TypeCastException.
            fragment =
                (supportFragmentManager.findFragmentById(R.id.blackListContainer)
                    ?: throw TypeCastException("null cannot be cast to non-null type com.mt.aboutme.setting.BlackListFragment")) as BlackListFragment
        }
        AppMethodBeat.o(87748)
    }

    override fun needToolBar(): Boolean {
        return false
    }

    override fun needFullScreen(): Boolean {
        return true
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
