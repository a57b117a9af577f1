/*
 * Fragment that shows a paged feed of timeline items in a RecyclerView inside a pull-to-refresh
 * layout and a state layout for loading, empty, error and normal views. LatestViewModel does the
 * loading: loadData(true) restarts from the first page, loadData() fetches the next page, and
 * three LiveData streams push back pages, failures and item removals. updateList decides whether a
 * page replaces or extends the adapter data and whether load-more stays enabled. Shared state is
 * the lazily built adapter, the wrapper around it, the auto-play manager and the dataRequested
 * flag, which limits the automatic first load to one onResume. EventBus events delete items,
 * re-arm that first load, or redraw the list.
 */
package com.bx.suqare.latest

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import ui.base.BaseStateFragment
import app.device.info.CollectionUtils
import com.bx.basetimeline.manager.action.OnActionChangedListener
import com.bx.basetimeline.manager.action.TimelineActionCountBean
import com.bx.basetimeline.manager.action.TimelineActionManager
import com.bx.basetimeline.manager.action.TimelineActionType
import com.bx.basetimeline.repository.event.LocalRefreshEvent
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.basetimeline.timelineplayer.TimelineAutoPlayManager
import com.bx.basetimeline.timelineplayer.TimelinePlayerRegistry
import com.bx.core.analytics.ExposureTracker
import com.bx.core.event.IntTextEvent
import com.bx.core.event.SingleTextEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.R
import com.bx.timeline.TimelineAdapterWrapper
import com.bx.timeline.TimelineItemClickHandler
import com.bx.timeline.utils.StringUtils
import com.bx.basetimeline.utils.TimelineUtils
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.tracker.annotation.PageId
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import refresh.RefreshEvent
import refreshlistener.OnLoadMoreListener
import refreshlistener.OnRefreshListener
import timeline.tracker.TimelineTracker
import app.fragment.FragmentUtils

/**
 * Besides the screen itself, the fragment listens for timeline action changes and for item
 * exposure reports from its ExposureTracker.
 */
@PageId(name = "PageId-5AG6AG7C")
class LatestTimelineFragment : BaseStateFragment(), OnActionChangedListener,
    ExposureTracker.ExposureListener {
    /**
     * Created in initView and cleared before every full reload, so stale playables from the
     * previous list are dropped.
     */
    private var player: TimelineAutoPlayManager? = null
    /**
     * Reset whenever a first page replaces the list, so positions reported by onExposed match the
     * new data.
     */
    private var exposureTracker: ExposureTracker? = null
    /**
     * False until the first onResume that passes the activity check; onFollowStatusChange sets it
     * back to false so the next onResume reloads from the first page.
     */
    private var dataRequested = false
    /**
     * Passed to TimelineTracker with play-state actions; onAttach overwrites it from the
     * arguments, using this same default when the key is absent.
     */
    private var tabName = "最新"
    override fun getLayoutId() = R.layout.x_timeline

    companion object {
        /**
         * Stores the tab name in the arguments Bundle so it survives recreation and is read back
         * in onAttach.
         */
        @JvmStatic
        fun newInstance(tabName: String): LatestTimelineFragment {
            AppMethodBeat.i(30671)
            val fragment = LatestTimelineFragment()
            val args = Bundle()
            args.putString("tabName", tabName)
            fragment.arguments = args
            AppMethodBeat.o(30671)
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        AppMethodBeat.i(31031)
        super.onAttach(context)
        arguments?.run {
            tabName = getString("tabName", "最新")
        }
        AppMethodBeat.o(31031)
    }

    /**
     * Built on first use. The play-state listener is attached only when the adapter reports a
     * non-empty timeline source and the registry returns a player for it; otherwise no play
     * actions are tracked.
     */
    private val adapterLazy = lazy {
        AppMethodBeat.i(30706)
        val provider = LatestAdapter().apply {
            AppMethodBeat.i(30724)
            getTimelineSource()?.run {
                takeIf { it.isNotEmpty() }?.run {
                    TimelinePlayerRegistry.getPlayer(this)?.setPlayStateListener { bean, state ->
                        AppMethodBeat.i(30696)
                        TimelineTracker.trackAction(bean, state, tabName)
                        AppMethodBeat.o(30696)
                    }
                }
            }
            AppMethodBeat.o(30724)
        }
        AppMethodBeat.o(30706)
        provider
    }

    /**
     * Scoped to this fragment through ViewModelProvider, so every access returns the same
     * LatestViewModel.
     */
    private val viewModelLazy = lazy {
        AppMethodBeat.i(30738)
        val provider =
            ViewModelProvider(this@LatestTimelineFragment).get(LatestViewModel::class.java)
        AppMethodBeat.o(30738)
        provider
    }

    /**
     * Reads the recycler from the fragment's view on first access, so it must first be read after
     * the view exists; the value is cached and never looks up the view again. The click handler
     * needs the context to be a FragmentActivity, or the cast throws.
     */
    private val presenterLazy = lazy {
        AppMethodBeat.i(30926)
        val provider =
            TimelineAdapterWrapper(view?.findViewById(R.id.timeline_recycler), adapterLazy.value).apply {
                AppMethodBeat.i(30945)
                bindListeners(
                    TimelineItemClickHandler(context as FragmentActivity, this@LatestTimelineFragment),
                    viewModelLazy.value
                )
                AppMethodBeat.o(30945)
            }
        AppMethodBeat.o(30926)
        provider
    }

    /**
     * Throws if called while the fragment has no view, because of the non-null assertion.
     */
    override fun getStateLayout(): StateLayout {
        AppMethodBeat.i(31036)
        val layout = view?.findViewById<StateLayout>(R.id.stateLayout)!!
        AppMethodBeat.o(31036)
        return layout
    }

    /**
     * Called by the ExposureTracker. Negative or out-of-range positions, and entries that are not
     * LatestModel, end the method early with the matching o call so the i/o pair stays balanced.
     */
    override fun onExposed(position: Int) {
        AppMethodBeat.i(31062)
        if (position < 0) {
            AppMethodBeat.o(31062)
            return
        }
        val datas = presenterLazy.value.data
        if (!TimelineUtils.isValidIndex(datas, position)) {
            AppMethodBeat.o(31062)
            return
        }
        val model = datas[position] as? LatestModel ?: run {
            AppMethodBeat.o(31062)
            return
        }
        // Only timeline entries are reported to the view model; other model kinds in the list are
        // ignored.
        if (model.isTimeline()) {
            viewModelLazy.value.onItemExposed(position, presenterLazy.value.getTimelineBean(position))
        }
        AppMethodBeat.o(31062)
    }

    /**
     * The first load starts here rather than in initView, so it waits for the fragment to be
     * resumed in a live activity.
     */
    override fun onResume() {
        AppMethodBeat.i(31081)
        super.onResume()
        if (activity == null || FragmentUtils.isActivityFinished(activity)) {
            AppMethodBeat.o(31081)
            return
        }

        if (!dataRequested) {
            dataRequested = true

            showLoading()

            val refreshLayout =
                view?.findViewById<SmartRefreshLayout>(R.id.timeline_refresh_layout)
            refreshLayout?.setEnableRefresh(true)

            // Playables are cleared before every loadData(true) in this file, so auto-play does
            // not keep references to rows that are about to be replaced.
            player?.clearPlayables()
            viewModelLazy.value.loadData(true)
        }
        AppMethodBeat.o(31081)
    }

    /**
     * Wires the view model, the global action listener, the state-layout retry, refresh and
     * load-more callbacks, the recycler and the player, then registers for EventBus. Returns early
     * without any wiring if the fragment has no activity.
     */
    override fun initView() {
        AppMethodBeat.i(31136)
        super.initView()
        activity ?: run {
            AppMethodBeat.o(31136)
            return
        }

        viewModelLazy.value.setActionManager(this)
        TimelineActionManager.getInstance().addListener(this)

        // Only the network-error click event triggers a retry; any other state event is ignored.
        view?.findViewById<StateLayout>(R.id.stateLayout)?.setStateEventListener { event, view ->
            AppMethodBeat.i(30768)
            event.takeIf {
                TextUtils.equals(
                    it,
                    "BxNetErrorState_CLICK"
                )
            }?.run {
                showLoading()

                player?.clearPlayables()
                viewModelLazy.value.loadData(true)
            }
            AppMethodBeat.o(30768)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.timeline_refresh_layout)?.run {
            // A pull-to-refresh restarts from the first page, while load-more below asks for the
            // next page.
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshEvent) {
                    AppMethodBeat.i(30787)
                    player?.clearPlayables()

                    viewModelLazy.value.loadData(true)
                    AppMethodBeat.o(30787)
                }
            })

            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshEvent) {
                    AppMethodBeat.i(30801)
                    viewModelLazy.value.loadData()
                    AppMethodBeat.o(30801)
                }
            })
        }

        view?.findViewById<RecyclerView>(R.id.timeline_recycler)?.run {
            // The ExposureTracker is built before the adapter is attached.
            exposureTracker = ExposureTracker(view?.findViewById(R.id.timeline_recycler), this@LatestTimelineFragment)
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            layoutManager = LinearLayoutManager(context)
            adapter = presenterLazy.value.adapter

            // The same player instance is handed to the adapter, so both refer to the manager that
            // onResume and refresh clear.
            player = TimelineAutoPlayManager(
                this@LatestTimelineFragment,
                view?.findViewById(R.id.timeline_recycler)
            ).also {
                lazyDynamicAdapter().setAutoPlayManager(it)
            }

            // Guards against adding a second decoration if initView runs again on a recycler that
            // already has one.
            if (itemDecorationCount == 0) {
                addItemDecoration(TimelineUtils.createItemFilter(lazyDynamicAdapter()))
            }
        }

        toggleEventBus(true)
        AppMethodBeat.o(31136)
    }

    /**
     * Observers are bound to the fragment as lifecycle owner, so they stop receiving updates once
     * it is destroyed.
     */
    override fun initViewModel() {
        AppMethodBeat.i(31150)
        super.initViewModel()
        viewModelLazy.value.latestLiveData.observe(this, Observer {
            AppMethodBeat.i(30811)
            updateList(it)
            AppMethodBeat.o(30811)
        })

        // Both refresh and load-more spinners are stopped on any failure. Load-more is turned off
        // and the error state shown only when the failure flag is true and the failed request was
        // for the first page; a failed later page keeps the current list.
        viewModelLazy.value.failureLiveData.observe(this, Observer {
            AppMethodBeat.i(30876)
            view?.findViewById<SmartRefreshLayout>(R.id.timeline_refresh_layout)?.run {
                finishRefresh()
                finishLoadMore()
            }

            if (it && viewModelLazy.value.isFirstPage()) {
                view?.findViewById<SmartRefreshLayout>(R.id.timeline_refresh_layout)
                    ?.setEnableLoadMore(false)
                showError()
            }
            AppMethodBeat.o(30876)
        })

        // Removes one row by index. With 5 items, index 4 removes the last row, while index 5, a
        // negative index or null is ignored by the range check.
        viewModelLazy.value.countLiveData.observe(this, Observer {
            AppMethodBeat.i(30888)
            it?.takeIf { it >= 0 && lazyDynamicAdapter().data.size > it }
                ?.let { index ->
                    AppMethodBeat.i(30912)
                    lazyDynamicAdapter().data?.removeAt(index)
                    lazyDynamicAdapter().notifyItemRemoved(index)


                    // Removing the last remaining row switches to the empty state.
                    if (lazyDynamicAdapter().data.isNullOrEmpty()) {
                        showEmpty()
                    }
                    AppMethodBeat.o(30912)
                }
            AppMethodBeat.o(30888)
        })
        AppMethodBeat.o(31150)
    }

    override fun onResumeTimeout() {
        AppMethodBeat.i(31160)
        player?.clearPlayables()
        viewModelLazy.value.loadData(true)
        AppMethodBeat.o(31160)
    }

    /**
     * Unregisters from EventBus and the action manager, then releases the shared player for this
     * adapter's timeline source only if that source is non-empty, matching the condition under
     * which the listener was attached.
     */
    override fun onDestroy() {
        AppMethodBeat.i(31172)
        super.onDestroy()
        toggleEventBus(false)
        TimelineActionManager.getInstance().removeListener(this)
        toggleEventBus(false)
        if (StringUtils.isNotEmpty(lazyDynamicAdapter().getTimelineSource())) {
            TimelinePlayerRegistry.releasePlayer(lazyDynamicAdapter().getTimelineSource())
        }
        AppMethodBeat.o(31172)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(31308)
        super.onDestroyView()
        AppMethodBeat.o(31308)
    }

    override fun onActionChanged(
        timelineId: String?,
        actionType: TimelineActionType?,
        bean: TimelineActionCountBean?
    ) {
    }

    /**
     * Handles item deletion by id. Ignored when the fragment is detached, the event is null, or
     * the list is already empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDongtaiDelete(event: SingleTextEvent?) {
        AppMethodBeat.i(31187)
        if (isAdded && event != null && !CollectionUtils.isEmpty(lazyDynamicAdapter().data)) {
            lazyDynamicAdapter().removeTimelineById(event.text)
            // An empty list after removal disables load-more and shows the empty state.
            if (lazyDynamicAdapter().data.isEmpty()) {
                view?.findViewById<SmartRefreshLayout>(R.id.timeline_refresh_layout)
                    ?.setEnableLoadMore(false)
                showEmpty()
            }
        }
        AppMethodBeat.o(31187)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStatusChange(event: IntTextEvent?) {
        AppMethodBeat.i(31198)
        // Only events whose number is 3 re-arm the first load; any other number leaves
        // dataRequested unchanged.
        if (isAdded && event != null && event.number == 3) {
            dataRequested = false
        }
        AppMethodBeat.o(31198)
    }

    /**
     * Any non-null LocalRefreshEvent redraws every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoAutoPlayMonitor(localRefreshEvent: LocalRefreshEvent?) {
        AppMethodBeat.i(31210)
        localRefreshEvent ?: run {
            AppMethodBeat.o(31210)
            return
        }
        lazyDynamicAdapter()?.run {
            notifyDataSetChanged()
        }
        AppMethodBeat.o(31210)
    }

    /**
     * Registration is checked first because EventBus rejects registering the same subscriber
     * twice.
     */
    private fun toggleEventBus(enable: Boolean) {
        AppMethodBeat.i(31216)
        if (enable) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
        AppMethodBeat.o(31216)
    }

    //添加动态到头部
    fun addTimelineToTop(timeline: TimelineBean?) {
        // Inserts a new item at position 0 only if the fragment is attached and the list already
        // has items; with an empty list nothing is added.
        AppMethodBeat.i(31255)
        timeline?.let {
            if (!isAdded) {
                AppMethodBeat.o(31255)
                return
            }
            lazyDynamicAdapter()?.run {
                if (itemCount > 0) {
                    val model = LatestModel()
                    // Overwrites the time description with a fixed label before wrapping the bean
                    // with type 1.
                    timeline.dynamicResponse?.timeDesc = "刚刚"
                    model.setData(it, 1)
                    lazyDynamicAdapter().addData(0, model)
                    view?.findViewById<RecyclerView>(R.id.timeline_recycler)?.run {
                        val manager = layoutManager
                        // Scrolls to the new item only when the user is already at the top or no
                        // row is visible (position -1), so a user reading further down is not
                        // moved.
                        if ((manager != null && manager is LinearLayoutManager) && manager.findFirstVisibleItemPosition() <= 0) {
                            scrollToPosition(0)
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(31255)
    }

    /**
     * Single accessor for the lazy adapter, so every caller shares the same instance.
     */
    private fun lazyDynamicAdapter(): LatestAdapter {
        AppMethodBeat.i(31006)
        val adapter = adapterLazy.value
        AppMethodBeat.o(31006)
        return adapter
    }

    /**
     * A first page replaces the data, or shows the empty state and stops when it is null or empty;
     * a later page is appended only when non-empty. Load-more is then enabled unless the view
     * model reports the end, in which case a no-more footer is added instead.
     */
    private fun updateList(models: List<LatestModel?>?) {
        AppMethodBeat.i(30846)
        markResumeTime()

        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.timeline_refresh_layout)
        if (viewModelLazy.value.isFirstPage()) {
            refreshLayout?.finishRefresh()

            if (models.isNullOrEmpty()) {
                refreshLayout?.setEnableLoadMore(false)
                showEmpty()
                AppMethodBeat.o(30846)
                return
            }

            showNormal()

            // The exposure tracker is reset before setData replaces the data.
            exposureTracker?.reset()
            lazyDynamicAdapter().setData(models)
        } else {
            refreshLayout?.finishLoadMore()

            models?.takeIf { it.isNotEmpty() }?.let {
                lazyDynamicAdapter().addData(it)
            }
        }

        if (!viewModelLazy.value.isEnd()) {
            refreshLayout?.setEnableLoadMore(true)
        } else {
            refreshLayout?.setEnableLoadMore(false)

            lazyDynamicAdapter().addNoMoreItem()
        }
        AppMethodBeat.o(30846)
    }

    override fun onFlush(list: MutableList<Int>?): Boolean {
        return true
    }

}
