/*
 * Hosts the timeline detail screen as a ViewPager of fragments, whose public fields are filled
 * from route extras by ARouter before the theme and super.onCreate run. onCreate builds the
 * fragment list, wires the pager's page listener and adapter, and installs an exit shared-element
 * callback. The view model's tab index feeds sharedElementPosition, and onActivityReenter stores
 * the returning extras in reenterBundle, which the callback reads once and then clears. Back
 * presses, openDetail and setScrollLocked all act on the same pager, and onPause finishes any
 * action mode the activity is tracking.
 */
package com.bx.timelinedetail

import android.app.SharedElementCallback
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.ActionMode
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.BxUserToTimeLineListener
import com.bx.basetimeline.repository.event.PositionEvent
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.core.base.BaseActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.TimelineResources
import com.velvatra.android.h5container.plugin.page.PageHost
import com.velvatra.lux.widget.LuxViewPager
import org.greenrobot.eventbus.EventBus
import app.device.info.CollectionUtils

/**
 * Timeline新详情页容器Activity
 */
class NewTimeLineDetailActivity : BaseActivity(), HostActivityCallback,
    PageHost {

    /**
     * Filled from the "tabIndex" extra during injection; stays 1 when that extra is absent.
     */
    @JvmField
    var tabIndex: Int = 1

    /**
     * Injected from the "isDisplayGuide" extra rather than a key named after the field; stays 0
     * when absent.
     */
    @JvmField
    var displayGuide: Int = 0

    /**
     * Description:Timeline的id
     */
    @JvmField
    var timeLineId: String? = null

    /**
     * Description:页面入口
     */
    @JvmField
    var pageFrom: String? = null

    /**
     * Description:自动拉起面板
     */
    @JvmField
    var autoPopUp: Boolean = false

    /**
     * Description:当前的位置
     */
    @JvmField
    var currentPosition: Int = -1

    /**
     * Description:当前的缓存数据
     */
    @JvmField
    var localData: TimelineBean? = null

    /**
     * Description: 用户id
     */
    @JvmField
    var uid: String? = null

    /**
     * Description:是否是匿名页面
     */
    @JvmField
    var anonymous: Boolean = false

    /**
     * Description:需要置顶的评论id
     */
    @JvmField
    var stickyCommentId: String? = null

    /**
     * Description:任务动作类型
     */
    @JvmField
    var doAction: Int = 0

    /**
     * Description:任务类型的pageId
     */
    @JvmField
    var pageId: String? = null

    /**
     * Description:是否手动播放声音
     */
    @JvmField
    var resumePlayer: Boolean = false

    /**
     * Lazy, so the provider is first touched after the activity is attached; being scoped to this
     * activity, the same instance is returned across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(TimelineDetailViewModel::class.java)
    }

    /**
     * Pages backing the pager adapter; onCreate puts one detail fragment in it, and the back,
     * scroll-idle and openDetail logic all read its size or index 0.
     */
    private var fragmentList = arrayListOf<Fragment>()

    /**
     * Kept so onPause can finish the action mode that is showing; set to null once the framework
     * reports it finished.
     */
    private var actionMode: ActionMode? = null
    /**
     * A non-null value means the next exit shared-element mapping must be rewritten for the
     * returned image index, after which it is reset to null.
     */
    private var reenterBundle: Bundle? = null
    /**
     * Row in the user list used to look up the shared element on exit; updated from the view
     * model's tabIndexLiveData.
     */
    private var sharedElementPosition: Int = 0
    /**
     * Used only after an is BxUserToTimeLineListener check, so any other value, null included,
     * skips the list-page mapping.
     */
    private var userListener: Any? = null
    /**
     * Either the detail fragment restored by the fragment manager or a new one; the exit callback
     * reads its adapter.
     */
    private var detailFragment: TimeLineDetailV2Fragment? = null

    override fun getLayoutId(): Int = TimelineResources.LayoutRes.activity_new_timeline_detail

    override fun onActionModeStarted(mode: ActionMode) {
        AppMethodBeat.i(36865)
        super.onActionModeStarted(mode)
        actionMode = mode
        AppMethodBeat.o(36865)
    }

    /**
     * Clearing the stored mode keeps dismissActionMode from calling finish on a mode that has
     * already ended.
     */
    override fun onActionModeFinished(mode: ActionMode?) {
        AppMethodBeat.i(36874)
        super.onActionModeFinished(mode)
        if (actionMode != null) {
            actionMode = null
        }
        AppMethodBeat.o(36874)
    }

    /**
     * Does nothing when no action mode is active.
     */
    private fun dismissActionMode() {
        AppMethodBeat.i(36878)
        actionMode?.finish()
        AppMethodBeat.o(36878)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(36915)
        // Copies the route extras into the public fields before any other creation step runs.
        ARouter.getInstance().inject(this)
        // setTheme has to come before super.onCreate for the theme to govern the views created
        // from then on.
        setTheme(TimelineResources.StyleRes.TimelineDetailTheme)
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // After a restore the fragment manager may already hold a detail fragment, so it is looked
        // up first to avoid attaching a second copy; otherwise a new one gets the launching
        // intent's extras as its arguments.
        if (savedInstanceState == null || CollectionUtils.isEmpty(fragmentList)) {
            detailFragment = supportFragmentManager.fragments
                .firstOrNull { it is TimeLineDetailV2Fragment } as? TimeLineDetailV2Fragment
                ?: TimeLineDetailV2Fragment().apply {
                    arguments = intent.extras
                }
            // The !! holds because the elvis branch always produces a fragment.
            fragmentList.add(detailFragment!!)
        }

        // Each tab index the view model emits becomes the row used to find the shared element on
        // exit.
        viewModel.tabIndexLiveData.observe(this, object : Observer<Int> {
            override fun onChanged(o: Int) {
                AppMethodBeat.i(36656)
                setSharedPosition(o)
                AppMethodBeat.o(36656)
            }

            private fun setSharedPosition(integer: Int) {
                AppMethodBeat.i(36661)
                sharedElementPosition = integer
                AppMethodBeat.o(36661)
            }

        })

        // Runs after the fragment list is filled, because the adapter's getCount and getItem read
        // that list.
        setupViewPager()

        setupExitTransition()

        AppMethodBeat.o(36915)
    }

    /**
     * Description:退出时的转场动画
     */
    private fun setupExitTransition() {
        AppMethodBeat.i(36930)
        // When reenter extras are present, the framework's default names and views are replaced
        // with the single image view at the returned index.
        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String?>,
                sharedElements: MutableMap<String, View?>
            ) {
                AppMethodBeat.i(36813)
                if (reenterBundle != null) {
                    // The index of the image the returning screen was showing, 0 when the key is
                    // missing; for example, 2 targets the third cell of the image grid.
                    val index = reenterBundle?.getInt(EXTRA_STARTING_IMAGE_POSITION, 0) ?: 0
                    // Both collections are emptied so that only the view found below takes part;
                    // if none is found, nothing is mapped.
                    sharedElements.clear()
                    names.clear()

                    val viewPager = findViewById<LuxViewPager>(TimelineResources.Id.vp_timeline_detail_container)
                    // Page 1 holds a list of timelines: the row at sharedElementPosition is found
                    // first, then the cell at index inside that row's image grid.
                    if (viewPager.currentItem == 1) {
                        if (userListener is BxUserToTimeLineListener) {
                            val providerUser = userListener as BxUserToTimeLineListener
                            val layoutManager = providerUser.layoutManager
                            val data = providerUser.getTimeline(sharedElementPosition)
                            val itemView = layoutManager?.findViewByPosition(sharedElementPosition)
                            val gridRecyclerView =
                                itemView?.findViewById<RecyclerView>(TimelineResources.Id.rv_timeline_images)
                            val view = gridRecyclerView?.layoutManager?.findViewByPosition(index)
                            var url: String = ""
                            val list = data?.imageList
                            // The range check keeps get from throwing when the index exceeds the
                            // row's image count; a null list gives the empty range 0 until 0.
                            if (index in 0 until (list?.size ?: 0)) {
                                list?.get(index)?.imageUrl?.let {
                                    // The image URL is the shared-element key; it stays an empty
                                    // string when the item has no URL.
                                    url = it
                                }
                                names.add(view?.transitionName)
                                val imageView = view?.findViewById<ImageView>(TimelineResources.Id.iv_timeline_image)
                                if (imageView != null) {
                                    sharedElements.put(
                                        url,
                                        imageView
                                    )
                                }
                            }
                        }
                    } else {
                        // On page 0, the detail fragment's own image grid is searched instead.
                        var isItemFind = false
                        val adapter = detailFragment?.detailAdapter
                        val list = adapter?.detailDelegate?.images
                        // The delegate, a non-empty image list and a layout manager must all exist
                        // before any view lookup.
                        if (adapter?.detailDelegate != null && !CollectionUtils.isEmpty(
                                list
                            ) && adapter.detailDelegate.layoutManager != null
                        ) {
                            if (index in 0 until (list?.size ?: 0)) {
                                // Counts as found only if the grid currently has a laid-out view
                                // at that index and the list entry is non-null; an off-screen cell
                                // returns null, so nothing is mapped.
                                isItemFind =
                                    adapter.gridLayoutManager
                                        ?.findViewByPosition(index) != null && list?.get(index) != null
                            }
                        }
                        if(isItemFind){
                            val view =
                                adapter?.gridLayoutManager
                                    ?.findViewByPosition(index)
                            val imageView = view?.findViewById<ImageView>(TimelineResources.Id.iv_detail_image)
                            names.add(view?.transitionName)
                            var url:String = ""
                            list?.get(index)?.imageUrl?.let {
                                url = it
                            }
                            sharedElements.put(
                                url,
                                imageView
                            )
                        }
                    }
                    // Reset so only the first mapping after a reenter is rewritten; later calls
                    // leave the framework's mapping unchanged.
                    reenterBundle = null
                }
                AppMethodBeat.o(36813)
            }
        })
        AppMethodBeat.o(36930)
    }

    private fun setupViewPager() {
        AppMethodBeat.i(36949)
        findViewById<LuxViewPager>(TimelineResources.Id.vp_timeline_detail_container).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(36573)
                // Posts every newly selected page index on the default EventBus for its
                // subscribers.
                EventBus.getDefault().post(PositionEvent(position))
                AppMethodBeat.o(36573)
            }

            override fun onPageScrollStateChanged(state: Int) {
                AppMethodBeat.i(36603)
                // The detail fragment is told it is idle only once scrolling has fully stopped on
                // page 0, not during a drag.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    val viewPager = findViewById<LuxViewPager>(TimelineResources.Id.vp_timeline_detail_container)
                    if (viewPager.getCurrentItem() == 0) {
                        if (CollectionUtils.isValidIndex(fragmentList, 0)) {
                            (fragmentList[0] as? TimeLineDetailV2Fragment)?.onPageIdle()
                        }
                    }
                }
                AppMethodBeat.o(36603)
            }


        })

        val viewPager = findViewById<LuxViewPager>(TimelineResources.Id.vp_timeline_detail_container)
        // Behavior flag 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page
        // reaches the resumed state.
        viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager, 1
        ) {

            override fun getItem(position: Int): Fragment {
                AppMethodBeat.i(36623)
                // position is always below fragmentList.size, because that size is what getCount
                // reports to the pager.
                val fragment = fragmentList[position]
                AppMethodBeat.o(36623)
                return fragment
            }

            override fun getCount(): Int {
                AppMethodBeat.i(36626)
                val size = fragmentList.size
                AppMethodBeat.o(36626)
                return size
            }
        }
        AppMethodBeat.o(36949)
    }

    override fun onResume() {
        AppMethodBeat.i(36960)
        super.onResume()
        AppMethodBeat.o(36960)
    }

    override fun onPause() {
        AppMethodBeat.i(36966)
        super.onPause()
        // Finishing the tracked action mode here stops it from outliving the activity's time in
        // the foreground.
        dismissActionMode()
        AppMethodBeat.o(36966)
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun onBackPressed() {
        AppMethodBeat.i(37005)
        val pager = findViewById<LuxViewPager>(TimelineResources.Id.vp_timeline_detail_container)
        // On page 1, back returns to page 0 instead of closing; otherwise the detail fragment gets
        // its own back hook first and then the activity finishes.
        if (pager != null && pager.currentItem == 1) {
            findViewById<LuxViewPager>(TimelineResources.Id.vp_timeline_detail_container)?.currentItem = 0
        } else {
            if (fragmentList.isNotEmpty() && fragmentList[0] is TimeLineDetailV2Fragment) {
                (fragmentList[0] as? TimeLineDetailV2Fragment)?.onBackPressed()
            }
            finish()
        }
        AppMethodBeat.o(37005)
    }

    /**
     * Description:已有两页时切换到第二页，否则按传入的路由跳转
     */
    fun openDetail(uid: String?, timelineId: String?) {
        AppMethodBeat.i(37040)
        // Both branches need a non-empty timelineId. With two pages the pager only scrolls to page
        // 1; otherwise timelineId itself is used as the route path, and uid plus a fixed pageFrom
        // are passed along.
        if (fragmentList.size == 2 && !TextUtils.isEmpty(timelineId)) {
            findViewById<LuxViewPager>(TimelineResources.Id.vp_timeline_detail_container).currentItem = 1
        } else if (!TextUtils.isEmpty(timelineId)) {
            ARouter.getInstance().build(timelineId)
                .withString("uid", uid).withString("pageFrom", "ExploreDynamicDetailPage")
                .navigation()
        }
        AppMethodBeat.o(37040)
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        AppMethodBeat.i(37051)
        super.onActivityReenter(resultCode, data)
        if (data != null && data.extras != null) {
            // The extras are copied into a new Bundle and used later by the exit callback; a null
            // intent or null extras leave any earlier value in place.
            reenterBundle = Bundle(data.extras!!)
        }
        AppMethodBeat.o(37051)
    }

    /**
     * Description:锁定ViewPager的左右滑动
     */
    override fun setScrollLocked(locked: Boolean) {
        AppMethodBeat.i(37064)
        val viewPager = findViewById<LuxViewPager>(TimelineResources.Id.vp_timeline_detail_container)
        // Locked means not scrollable, hence the negation.
        viewPager?.setScrollable(!locked)
        AppMethodBeat.o(37064)
    }

    /** The video's immersive gesture locks the pager (see [HostActivityCallback]). */
    override fun setImmersive(immersive: Boolean) {
        // Calls the HostActivityCallback implementation explicitly rather than any other inherited
        // one.
        super<HostActivityCallback>.setImmersive(immersive)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        /**
         * Extras key the exit callback reads to get the image index it maps back to.
         */
        const val EXTRA_STARTING_IMAGE_POSITION = "index"
    }
}
