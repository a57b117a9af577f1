package community

import com.bx.basetimeline.publish.widget.TimelinePublishProgressPanelLayout
import com.bx.timeline.youthmode.YouthModeFragment
import com.mt.container.R
import com.mt.repository.base.MTBaseFragment
import com.mt.teenager.TeenyModeStateManager
import com.velvatra.android.dialog.SceneAware
import lifecycle.AppLifecycleManager.AppLifecycleListener

/**
 * The layout defaults to fragment_community_home, and another id can be passed in its place.
 * getSceneKey always reports the same fixed key.
 */
class CommunityHomeFragment(private val layoutId: Int = R.layout.fragment_community_home) : MTBaseFragment(), SceneAware, AppLifecycleListener {

    override fun getSceneKey(): String {
        return "bx_home_community";
    }

    override fun getLayoutId(): Int {
        return layoutId;
    }

    override fun initView() {
        super.initView()
    }

    override fun onLazyShow() {

    }

    override fun onLazyHide() {

    }

    /** The community shows the teen feed while teen mode is on, else the latest feed. */
    override fun onViewReady() {
        // The square's upload progress: posts sent from the square (page source mt_square) show here.
        view?.findViewById<TimelinePublishProgressPanelLayout>(R.id.publishProgressPanel)?.pageSource = "mt_square"
        if (childFragmentManager.findFragmentById(R.id.community_content) == null) {
            childFragmentManager.beginTransaction().add(R.id.community_content,
                if (TeenyModeStateManager.isTeenyModeActive()) YouthModeFragment() else CommunityContentFragment()).commit()
        }
    }

    override fun needToolBar(): Boolean {
        return false;
    }

}
