/*
 * A fragment that only supplies its layout, with no toolbar and empty show, hide and ready hooks.
 */
package community

import com.mt.container.R
import com.mt.repository.base.MTBaseFragment
import lifecycle.AppLifecycleManager.AppLifecycleListener

/**
 * layoutId has a default, so the fragment can be built with no arguments. A caller may pass a
 * different layout to reuse this shell.
 */
class CommunityContentFragment(private val layoutId: Int = R.layout.fragment_community_content) : MTBaseFragment(), AppLifecycleListener {


    override fun getLayoutId(): Int {
        return layoutId;
    }

    override fun onLazyShow() {
    }

    override fun onLazyHide() {

    }

    override fun onViewReady() {

    }

    override fun needToolBar(): Boolean {
        return false;
    }
}
