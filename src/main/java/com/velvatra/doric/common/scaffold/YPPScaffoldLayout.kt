/*
 * Builds a scaffold screen from an inflated layout: an AppBarLayout with a header slot, a tab
 * slot, a pull-to-refresh DoricSwipeVLayout and a ScaffoldViewPager fed by ScaffoldPagerAdapter.
 * The init block inflates first and then wires the listeners, because each setup step finds its
 * views by id in the inflated tree. App bar offsets, refresh, pull animation and page events are
 * all forwarded to onScaffoldListener, and are skipped while it is null. Callers fill the slots
 * with addHeaderView, addTabView and addRefreshHeader and supply pages through updatePages. The
 * OnDoricScaffoldRequest overrides read and set the refresh layout's state.
 */
package com.velvatra.doric.common.scaffold

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSObject
import com.google.android.material.appbar.AppBarLayout
import com.velvatra.doric.common.R
import com.velvatra.doric.common.scaffold.listeners.OnDoricScaffoldRequest
import com.velvatra.doric.common.scaffold.listeners.OnScaffoldListener
import com.velvatra.doric.common.scaffold.widget.DoricSwipeVLayout
import com.velvatra.doric.common.scaffold.widget.ScaffoldViewPager
import pub.doric.refresh.DoricSwipeLayout
import pub.doric.refresh.PullingListener
import pub.doric.shader.ViewNode

class YPPScaffoldLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnDoricScaffoldRequest {

    /**
     * Read when each event fires rather than captured, so it can be set or replaced after
     * construction and later events go to the new listener.
     */
    var onScaffoldListener: OnScaffoldListener? = null

    /**
     * Created on first use, which happens in initViewPager during init.
     */
    private val pagerAdapter: ScaffoldPagerAdapter by lazy {
        AppMethodBeat.i(46621)
        AppMethodBeat.i(46624)
        val adapter = ScaffoldPagerAdapter()
        AppMethodBeat.o(46624)
        AppMethodBeat.o(46621)
        adapter
    }

    init {
        AppMethodBeat.i(50049)
        // Inflation must precede the init calls below; each looks up views inflated here, and the
        // ?. lookups skip any view the layout lacks.
        FrameLayout.inflate(context, R.layout.doriccommon_widget_scaffold_layout, this)
        initView()
        initRootRefresh()
        initViewPager()
        AppMethodBeat.o(50049)
    }

    private fun initView() {
        AppMethodBeat.i(49941)
        findViewById<AppBarLayout>(R.id.appbar_layout)?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                AppMethodBeat.i(49892)
                findViewById<DoricSwipeVLayout>(R.id.refresh_layout)?.apply {
                    // Pulling is allowed only while the app bar is fully expanded (offset 0); any
                    // collapse at all turns it off.
                    allowPullAction = Math.abs(verticalOffset) == 0
                }
                if (findViewById<FrameLayout>(R.id.fl_header) != null) {
                    // Skipping a zero height avoids dividing by zero before the header has been
                    // laid out.
                    if (findViewById<FrameLayout>(R.id.fl_header).height > 0) {
                        // Collapse as a fraction of header height, e.g. an offset of -150 with a
                        // 300 px header gives 0.5; the value is not clamped.
                        val ratio = Math.abs(verticalOffset) * 1.0f / findViewById<FrameLayout>(R.id.fl_header).height
                        onScaffoldListener?.onScrollingSticky(ratio)
                    }
                }
                AppMethodBeat.o(49892)
            }
        })
        AppMethodBeat.o(49941)
    }

    private fun initRootRefresh() {
        AppMethodBeat.i(49956)
        // Refresh starts disabled; callers turn it on through setRefreshable(true).
        setRefreshable(false)
        findViewById<DoricSwipeVLayout>(R.id.refresh_layout)?.setOnRefreshListener(object : DoricSwipeLayout.OnRefreshListener {
            override fun onRefresh() {
                AppMethodBeat.i(47334)
                onScaffoldListener?.onPullRefresh()
                AppMethodBeat.o(47334)
            }
        })
        findViewById<DoricSwipeVLayout>(R.id.refresh_layout)?.getRefreshView()?.setPullingListener(object : PullingListener {
            override fun setPullingDistance(rotation: Float) {
                AppMethodBeat.i(53986)
                onScaffoldListener?.onPullingDistance(rotation)
                AppMethodBeat.o(53986)
            }

            override fun stopAnimation() {
                AppMethodBeat.i(53975)
                onScaffoldListener?.onPullStopAnimation()
                AppMethodBeat.o(53975)
            }

            override fun startAnimation() {
                AppMethodBeat.i(53969)
                onScaffoldListener?.onPullStartAnimation()
                AppMethodBeat.o(53969)
            }
        })
        AppMethodBeat.o(49956)
    }

    private fun initViewPager() {
        AppMethodBeat.i(49968)
        findViewById<ScaffoldViewPager>(R.id.vp_content)?.apply {
            // Keeps one page on each side of the current one alive, so the adapter instantiates
            // neighbours before they are shown.
            offscreenPageLimit = 1
            adapter = pagerAdapter
            // Both callbacks pass their arguments to the listener unchanged.
            onPageSelectedListener = { position ->
                AppMethodBeat.i(55090)
                onScaffoldListener?.onPageSelected(position)
                AppMethodBeat.o(55090)
            }
            onPageScrolledListener = { position, positionOffsetPixels, positionOffset ->
                AppMethodBeat.i(46608)
                onScaffoldListener?.onPageScrolled(position, positionOffsetPixels, positionOffset)
                AppMethodBeat.o(46608)
            }
        }
        AppMethodBeat.o(49968)
    }

    fun getViewPager(): ViewPager? {
        AppMethodBeat.i(49973)
        // Yields null when the layout has no vp_content; the view is found as ScaffoldViewPager
        // but returned as a plain ViewPager.
        return findViewById<ScaffoldViewPager>(R.id.vp_content).also {
            AppMethodBeat.o(49973)
        }
    }

    fun updatePages(pageList: ArrayList<String>, pageViewNodes: Map<String, ViewNode<*>>, jsObjectMap: HashMap<String, JSObject>) {
        AppMethodBeat.i(49980)
        // The adapter copies these collections, and the pager then rebuilds every page.
        this.pagerAdapter.updateDoricPages(pageList, pageViewNodes, jsObjectMap)
        AppMethodBeat.o(49980)
    }

    fun addHeaderView(nodeView: View) {
        AppMethodBeat.i(49988)
        // Clearing first keeps a single header, so calling again replaces the view rather than
        // stacking a second one.
        findViewById<FrameLayout>(R.id.fl_header)?.removeAllViews()
        findViewById<FrameLayout>(R.id.fl_header)?.addView(nodeView)
        AppMethodBeat.o(49988)
    }

    fun addTabView(nodeView: View) {
        AppMethodBeat.i(50002)
        // Same replace-not-stack rule as the header slot.
        findViewById<FrameLayout>(R.id.fl_tab_view)?.removeAllViews()
        findViewById<FrameLayout>(R.id.fl_tab_view)?.addView(nodeView)
        AppMethodBeat.o(50002)
    }

    fun addRefreshHeader(nodeView: View) {
        AppMethodBeat.i(50012)
        // Hands the view to the refresh view's setContent, with no clearing step here.
        findViewById<DoricSwipeVLayout>(R.id.refresh_layout)?.getRefreshView()?.setContent(nodeView)
        AppMethodBeat.o(50012)
    }

    override fun isRefreshing(): Boolean {
        AppMethodBeat.i(50019)
        // Without a refresh layout this reports false, and so does isRefreshable.
        val refreshing = findViewById<DoricSwipeVLayout>(R.id.refresh_layout)?.isRefreshing ?: false
        AppMethodBeat.o(50019)
        return refreshing
    }

    override fun isRefreshable(): Boolean {
        AppMethodBeat.i(50023)
        // Refreshability is the refresh layout's enabled flag, the same flag initRootRefresh
        // clears at start.
        val enabled = findViewById<DoricSwipeVLayout>(R.id.refresh_layout)?.isEnabled ?: false
        AppMethodBeat.o(50023)
        return enabled
    }

    override fun setRefreshing(refreshing: Boolean) {
        AppMethodBeat.i(50034)
        findViewById<DoricSwipeVLayout>(R.id.refresh_layout)?.isRefreshing = refreshing
        AppMethodBeat.o(50034)
    }

    override fun setRefreshable(refreshable: Boolean) {
        AppMethodBeat.i(50041)
        findViewById<DoricSwipeVLayout>(R.id.refresh_layout)?.isEnabled = refreshable
        AppMethodBeat.o(50041)
    }
}
