/*
 * Shows a swipeable pager of photos, one page per timeline post, with a top panel for the post's
 * author (follow, close) and a bottom panel for the post itself (praise, comment, share, report).
 * The first data set arrives as a sticky TimelinePhotoViewerEvent, which replaces timelineModels
 * and imageInfos and jumps to the chosen page. When the source is the user album list, further
 * pages come from TimelinePageViewModel and are appended by the page observer. The two lists are
 * kept aligned index by index, and the adapter reads imageInfos directly, so each change is
 * followed by notifyDataSetChanged and a panel refresh for the current item. TimelineActionManager
 * feeds praise, comment and reward changes back into the models.
 */
package com.bx.photoviewer

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.attention.repository.model.FollowSource
import com.bx.basetimeline.manager.action.OnActionChangedListener
import com.bx.basetimeline.manager.action.TimelineActionCountBean
import com.bx.basetimeline.manager.action.TimelineActionManager
import com.bx.basetimeline.manager.action.TimelineActionType
import com.bx.basetimeline.repository.event.TimelinePhotoViewerEvent
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerItemData
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel
import com.bx.core.base.BaseFragment
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewToggleListener
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.R
import com.bx.timeline.useralbumbrowse.TimelinePageViewModel
import com.bx.basetimeline.repository.model.PraiseResponse
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.dialog.ActionSheetDialog
import com.velvatra.share.share.model.ShareModel
import comment.TimelineRepository
import track.TrackHelper
import user.UserManager
import app.device.info.CollectionUtils as ListUtils
import com.bx.timeline.utils.setVisible
import com.mt.repository.model.PageModel
import com.mt.teenager.TeenyModeStateManager
import com.elralix.ui.widget.yppmageview.YppImageView
import follow.FollowCallback
import follow.FollowHelper
import follow.FollowResult
import kotlin.Lazy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.Toaster as ToastUtils
import app.device.info.CollectionUtils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.ArrayList

/**
 * 用户相册大图接收碎片
 */
class PhotoViewerFragment : BaseFragment(), OnActionChangedListener,
    PreviewToggleListener {
    @JvmField
    @Autowired
    var targetUid = ""

    /**
     * Injected like targetUid; setupViews passes it to viewModel.setUserId.
     */
    @JvmField
    @Autowired
    var targetName = ""

    /**
     * Injected cursor passed to viewModel.loadTimelinePage each time more album pages are
     * requested.
     */
    @JvmField
    @Autowired
    var nextCursor = ""

    /**
     * Only the value "useralbumlist" selects the "photoAlbum" tab type and enables loading more
     * pages; any other value, including null, gives an empty tab type and no further loads.
     */
    @JvmField
    @Autowired
    var source: String? = null

    /**
     * Injected like the fields above; setupViews passes it to viewModel.setInitialAnchor.
     */
    @JvmField
    @Autowired
    var fromPage = ""

    /**
     * Whether the last toggleToolbars call showed the top panel; it starts false, so the first
     * toggle calls show.
     */
    private var panelVisible = false
    /**
     * Built on the first follow click and reused for later clicks, so its callback is created only
     * once.
     */
    private var followHelper: FollowHelper? = null
    /**
     * Uid of the most recent follow request; the follow callback reads it when the result arrives
     * and marks every model by that author as followed.
     */
    private var followUid: String? = null
    /**
     * Set in onAttach only when the host context implements PhotoViewerTimelineListener, and
     * cleared in onDetach, so it can be null at any time.
     */
    private var callback: PhotoViewerTimelineListener? = null
    private val layoutId: Int
    /**
     * One model per post, at the same index as its image in imageInfos and as its pager position.
     */
    private val timelineModels: ArrayList<PhotoViewerTimelineModel>
    /**
     * The same list instance is handed to the adapter as mData, so it is changed only in place
     * (clear, add); replacing it would leave the adapter on the old list.
     */
    val imageInfos: ArrayList<PhotoViewerItemData?>
    /**
     * Lazy so childFragmentManager is read on first use, after the fragment is attached, rather
     * than during construction.
     */
    private val pagerAdapterLazy: Lazy<PhotoViewerPagerAdapter>
    /**
     * ViewModelProvider(this) scopes the view model to this fragment; it is first read in
     * setupViews.
     */
    private val viewModelLazy: Lazy<TimelinePageViewModel>
    /**
     * Read once in setupViews; it chooses which counter TextView (tvProgressTeenager or
     * tvProgress) is shown, updated and hidden while dragging.
     */
    private var teenagerMode = false
    private var lastPosition = 0
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Runs at construction and only builds the empty lists and the lazy holders; nothing here
     * touches views or the fragment manager.
     */
    init {
        AppMethodBeat.i(28314)
        layoutId = R.layout.timeline_user_timeline_img_view_pager
        timelineModels = ArrayList()
        imageInfos = ArrayList()
        pagerAdapterLazy = lazy {
            AppMethodBeat.i(27851)
            val photoViewerPagerAdapter = PhotoViewerPagerAdapter(childFragmentManager, imageInfos)
            AppMethodBeat.o(27851)
            photoViewerPagerAdapter
        }
        viewModelLazy = lazy { ViewModelProvider(this).get(TimelinePageViewModel::class.java) }
        AppMethodBeat.o(28314)
    }

    /**
     * Reports the current page's model with the given action id to the host listener. Nothing is
     * sent when there is no view, when the pager's item is outside timelineModels, or when no
     * callback is attached.
     */
    private fun sendActionToCallback(actionId: String?) {
        AppMethodBeat.i(27931)
        val viewPager = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
        if (viewPager != null && ListUtils.isValidIndex(
                timelineModels,
                viewPager.currentItem
            )
        ) {
            callback?.onTimelineChanged(
                timelineModels[viewPager.currentItem],
                actionId
            )
        }
        AppMethodBeat.o(27931)
    }

    /**
     * Injection comes first because the lines after it read the injected fields. The observer,
     * pager, drag callbacks and panels are wired before EventBus registration at the end, so a
     * sticky TimelinePhotoViewerEvent posted earlier is delivered upon registration and finds the
     * adapter already set on the pager.
     */
    override fun setupViews() {
        AppMethodBeat.i(27998)
        ARouter.getInstance().inject(this)
        super.setupViews()
        // From here on onActionChanged receives count changes for any timeline id; only models
        // with a matching id are updated.
        TimelineActionManager.getInstance().addListener(this)
        viewModel.setUserId(targetName)
        viewModel.setPageFrom(targetUid)
        viewModel.setInitialAnchor(fromPage)
        if (source == "useralbumlist") {
            viewModel.setTabType("photoAlbum")
        } else {
            viewModel.setTabType("")
        }
        // Read once, so a mode change while this fragment lives does not switch counters.
        teenagerMode = TeenyModeStateManager.isTeenyModeActive()
        // Each loaded page is filtered to non-video posts, and each post with at least one image
        // becomes one model built from its first image only. Models and images are appended
        // together so indexes stay aligned. A null, empty or all-video page returns early without
        // notifying the adapter.
        viewModel.observePage(this, Observer { pageModel: PageModel<TimelineBean>? ->
            AppMethodBeat.i(27841)
            if (pageModel == null || CollectionUtils.isEmpty(pageModel.list)) {
                AppMethodBeat.o(27841)
                return@Observer
            }
            val timelineBeans =
                pageModel.list.filter { listItem: TimelineBean -> !listItem.isVideo }
            if (CollectionUtils.isEmpty(timelineBeans)) {
                AppMethodBeat.o(27841)
                return@Observer
            }
            for (bean in timelineBeans) {
                val model = PhotoViewerTimelineModel()
                val timeLineImages = bean.imageList
                if (!CollectionUtils.isEmpty(timeLineImages)) {
                    val converter = PhotoViewerDataConverter()
                    model.userInfo = converter.toUserInfo(bean)
                    model.timelineInfo = converter.toTimelineInfo(bean)
                    // The counter shows order over image count. For example, a first image with
                    // order 1 and a dynamicResponse reporting 5 images gives "1/5"; without
                    // dynamicResponse, a post with 3 images gives "1/3". A null first image gives
                    // order 0.
                    if (model.timelineInfo != null) {
                        model.timelineInfo!!.order = timeLineImages[0]?.order ?: 0
                    }
                    if (model.timelineInfo != null) {
                        model.timelineInfo!!.timelineImageCount =
                            if (bean.dynamicResponse != null) bean.dynamicResponse.timelineImageCount else timeLineImages.size
                    }
                    model.imageInfo = converter.toItemData(timeLineImages[0])
                    imageInfos.add(model.imageInfo)
                    timelineModels.add(model)
                }
            }
            // Appending does not move currentItem, so after the adapter learns the new count, the
            // panels are rebound for the page already on screen.
            pagerAdapter.notifyDataSetChanged()
            val viewPager = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
            updatePanelForPosition(viewPager?.currentItem ?: 0)
            val viewPager1 = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
            removeTimelineAt((viewPager1?.currentItem) ?: 0)
            AppMethodBeat.o(27841)
        })
        // The pager is wired only when the view exists; the drag pager receives the bottom and top
        // panels so it can move them during a drag.
        val viewPager = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter)
            val topPanel = view?.findViewById<ConstraintLayout>(R.id.topLayout)
            val bottomPanel = view?.findViewById<ConstraintLayout>(R.id.bottomLayout)
            // Fully transparent ARGB value, so the photo shows through behind the bottom panel.
            bottomPanel?.setBackgroundColor(0x00000000)
            viewPager.setDragViews(bottomPanel, topPanel)
            // Dragging hides the top panel and the counter chosen by teenagerMode, restoring shows
            // them again, and finishing the drag closes the page.
            viewPager.setIAnimClose(object : BxTimeLineDragViewPager.IAnimClose {
                override fun onDragStart() {
                    AppMethodBeat.i(27567)
                    val topPanel = view?.findViewById<PhotoViewerTopPanel>(R.id.photoViewerTopPanel)
                    if (topPanel != null) {
                        setVisible(topPanel, false)
                    }
                    if (teenagerMode) {
                        val tvProgressTe = view?.findViewById<TextView>(R.id.tvProgressTeenager)
                        if (tvProgressTe != null) {
                            setVisible(tvProgressTe, false)
                        }
                    } else {
                        val progress = view?.findViewById<TextView>(R.id.tvProgress)
                        if (progress != null) {
                            setVisible(progress, false)
                        }
                    }
                    AppMethodBeat.o(27567)
                }

                override fun onClose() {
                    AppMethodBeat.i(27583)
                    // For a FragmentPagerAdapter, instantiateItem returns the fragment already
                    // added for the current position, so this reads the page on screen. The view!!
                    // calls throw if the view is gone.
                    val instantiateItem =
                        pagerAdapter.instantiateItem(
                            view!!.findViewById(R.id.viewPager),
                            view!!.findViewById<BxTimeLineDragViewPager>(R.id.viewPager).currentItem
                        )
                    if (instantiateItem is PhotoViewerPageFragment) {
                        // For a page that is not a long image, its longImageView is made visible
                        // and brought to the front before the page closes.
                        if (!instantiateItem.longImage()) {
                            val imgLongView = instantiateItem.view
                                ?.findViewById<YppImageView>(R.id.longImageView)
                            if (imgLongView != null) {
                                imgLongView.visibility = View.VISIBLE
                            }
                            val imgView = instantiateItem.view
                                ?.findViewById<YppImageView>(R.id.longImageView)
                            imgView?.bringToFront()
                        }
                    }
                    // Runs whether or not the current page is a PhotoViewerPageFragment.
                    closePage()
                    AppMethodBeat.o(27583)
                }

                override fun onDragRestore() {
                    AppMethodBeat.i(27591)
                    val topPanel = view?.findViewById<PhotoViewerTopPanel>(R.id.photoViewerTopPanel)
                    if (topPanel != null) {
                        setVisible(topPanel, true)
                    }
                    if (teenagerMode) {
                        val tvProgressTe = view?.findViewById<TextView>(R.id.tvProgressTeenager)
                        if (tvProgressTe != null) {
                            setVisible(tvProgressTe, true)
                        }
                    } else {
                        val progress = view?.findViewById<TextView>(R.id.tvProgress)
                        if (progress != null) {
                            setVisible(progress, true)
                        }
                    }
                    AppMethodBeat.o(27591)
                }
            })
            viewPager.addOnPageChangeListener(PageChangeListener())
        }
        // setOnClickListener(null) still marks the panel clickable, so taps on its background are
        // consumed instead of reaching the page beneath.
        val panel = view?.findViewById<PhotoViewerTopPanel>(R.id.photoViewerTopPanel)
        if (panel != null) {
            panel.setOnClickListener(null)
            panel.setOnViewClick(object : PhotoViewerTopPanel.TopPanelListener {
                // followUid is set on every click before the request, and the helper's success
                // callback reads it later. On success, every model by that author is marked
                // followed and the panel is rebound so the new state shows. Failure leaves the
                // models unchanged.
                override fun onFollowClick(uid: String?) {
                    AppMethodBeat.i(27719)
                    if (followHelper == null) {
                        followHelper = FollowHelper(
                            activity,
                            object : FollowCallback {
                                override fun onSuccess(followResult: FollowResult?) {
                                    AppMethodBeat.i(27685)
                                    ToastUtils.show("关注成功")
                                    if (!CollectionUtils.isEmpty(timelineModels)) {
                                        for (model in timelineModels) {
                                            if (model.userInfo?.uid == followUid) {
                                                if (model.userInfo != null) {
                                                    model.userInfo!!.follow = true
                                                }
                                            }
                                        }
                                        pagerAdapter.notifyDataSetChanged()
                                        val viewPager =
                                            view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
                                        updatePanelForPosition((viewPager?.currentItem) ?: 0)
                                        val viewPager1 =
                                            view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
                                        removeTimelineAt((viewPager1?.currentItem) ?: 0)
                                    }
                                    AppMethodBeat.o(27685)
                                }

                                override fun onFailure(throwable: Throwable?) {
                                    // no-op
                                }
                            })
                    }
                    followUid = uid
                    followHelper?.follow(uid, "", FollowSource.SOURCE_TIMELINE_PHOTOVIEWER)
                    // The action id is sent as soon as the request starts, whether or not the
                    // follow later succeeds.
                    sendActionToCallback("ElementId-DAECA7EE")
                    AppMethodBeat.o(27719)
                }

                override fun onClose() {
                    AppMethodBeat.i(27724)
                    closePage()
                    AppMethodBeat.o(27724)
                }

                override fun onAvatarClick(uid: String?) {
                }
            })
        }
        // Praise, comment, share and more taps are handled by BottomPanelActions for whichever
        // page is current at the time of the tap.
        view?.findViewById<PhotoViewerBottomPanel>(R.id.photoViewerBottomPanel)?.setOnViewClick(BottomPanelActions())
        toggleEventBus(true)
        AppMethodBeat.o(27998)
    }

    /**
     * Binds the author and post info of the model at position when the index is valid. The counter
     * is updated in every case and is hidden when the index is invalid, for example position 0
     * while the list is empty.
     */
    private fun updatePanelForPosition(position: Int) {
        AppMethodBeat.i(28071)
        if (ListUtils.isValidIndex(timelineModels, position)) {
            val model = timelineModels[position]
            val topPanel = view?.findViewById<PhotoViewerTopPanel>(R.id.photoViewerTopPanel)
            if (topPanel != null) {
                topPanel.bindUserInfo(model.userInfo)
            }
            view?.findViewById<PhotoViewerBottomPanel>(R.id.photoViewerBottomPanel)?.bindTimelineInfo(model.timelineInfo)
        }
        updateCounter(position)
        AppMethodBeat.o(28071)
    }

    private fun removeTimelineAt(position: Int) {
        AppMethodBeat.i(28076)
        ListUtils.isValidIndex(timelineModels, position)
        AppMethodBeat.o(28076)
    }

    /**
     * Shows "order/count" on the counter chosen by teenagerMode. An invalid index hides both
     * counters. A valid index whose timelineInfo is null changes nothing, so the counter keeps its
     * previous text.
     */
    private fun updateCounter(position: Int) {
        AppMethodBeat.i(28121)
        if (CollectionUtils.isValidIndex(timelineModels, position)) {
            val info = timelineModels[position].timelineInfo
            if (info != null) {
                if (teenagerMode) {
                    setVisible(view?.findViewById<TextView>(R.id.tvProgressTeenager), true)
                    val tvProgressTe = view?.findViewById<TextView>(R.id.tvProgressTeenager)
                    if (tvProgressTe != null) {
                        tvProgressTe.text = info.order.toString() + "/" + info.timelineImageCount
                    }
                } else {
                    setVisible(view?.findViewById<TextView>(R.id.tvProgress), true)
                    val progress = view?.findViewById<TextView>(R.id.tvProgress)
                    if (progress != null) {
                        progress.text = info.order.toString() + "/" + info.timelineImageCount
                    }
                }
            }
        } else {
            setVisible(view?.findViewById<TextView>(R.id.tvProgressTeenager), false)
            setVisible(view?.findViewById<TextView>(R.id.tvProgress), false)
        }
        AppMethodBeat.o(28121)
    }

    private fun resetPageStateAt(index: Int) {
    }

    /**
     * Closes by passing a back press to the host activity; when the fragment is detached, only
     * super.closePage runs.
     */
    override fun closePage() {
        AppMethodBeat.i(28127)
        super.closePage()
        if (activity != null) {
            activity?.onBackPressed()
        }
        AppMethodBeat.o(28127)
    }

    /**
     * The host activity becomes the callback only if it implements PhotoViewerTimelineListener;
     * otherwise callback stays null and sendActionToCallback sends nothing.
     */
    override fun onAttach(context: Context) {
        AppMethodBeat.i(28135)
        super.onAttach(context)
        if (context is PhotoViewerTimelineListener) {
            callback = context
        }
        AppMethodBeat.o(28135)
    }

    override fun onDetach() {
        AppMethodBeat.i(28143)
        super.onDetach()
        if (callback != null) {
            callback = null
        }
        AppMethodBeat.o(28143)
    }

    /**
     * Applies a count change to every model whose timelineId equals dynamicId. PRAISE updates the
     * praise state, count and icon; COMMENT and REWARD update a single count; other types are
     * ignored. A null type or countBean changes no model, but the adapter is still notified and
     * the panels rebound.
     */
    override fun onActionChanged(
        dynamicId: String?,
        type: TimelineActionType?,
        countBean: TimelineActionCountBean?
    ) {
        AppMethodBeat.i(28202)
        if (CollectionUtils.isEmpty(timelineModels)) {
            AppMethodBeat.o(28202)
            return
        }
        for (model in timelineModels) {
            if (model.timelineInfo == null) continue
            if (model.timelineInfo!!.timelineId != dynamicId) continue
            if (countBean != null && type != null) {
                when (type) {
                    TimelineActionType.PRAISE -> {
                        model.timelineInfo!!.praise = countBean.isPraise
                        model.timelineInfo!!.browPraiseCount = countBean.totalPraiseCount
                        model.timelineInfo!!.iconUrl = countBean.browIconUrl
                        model.timelineInfo!!.iconId = countBean.browIconId
                    }

                    TimelineActionType.COMMENT -> model.timelineInfo!!.commentCount =
                        countBean.commentCount

                    TimelineActionType.REWARD -> model.timelineInfo!!.rewardCount = countBean.rewardCount

                    else -> {
                    }
                }
            }
        }
        pagerAdapter.notifyDataSetChanged()
        val viewPager = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
        updatePanelForPosition(viewPager?.currentItem ?: 0)
        val viewPager1 = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
        removeTimelineAt(viewPager1?.currentItem ?: 0)
        AppMethodBeat.o(28202)
    }

    /**
     * Sticky and on the main thread, so an event posted before this fragment registers is
     * delivered when it registers. Both lists are replaced together, the pager jumps to the
     * event's position without animation, and album sources request the next page right away.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handlePhotoViewerData(event: TimelinePhotoViewerEvent?) {
        AppMethodBeat.i(28256)
        if (event != null) {
            val datum = event.model
            timelineModels.clear()
            imageInfos.clear()
            if (!CollectionUtils.isEmpty(datum)) {
                timelineModels.addAll(datum)
                for (model in datum) {
                    imageInfos.add(model.imageInfo)
                }
            }
            pagerAdapter.notifyDataSetChanged()
            val viewPager = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
            // ViewPager clamps an out-of-range position into the valid range; for example,
            // position 7 with 3 items selects item 2. That is why the panel refresh below reads
            // currentItem back instead of using event.currentPosition.
            viewPager?.setCurrentItem(event.currentPosition, false)
            val viewPager1 = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
            updatePanelForPosition(viewPager1?.currentItem ?: 0)
            val viewPager2 = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)
            removeTimelineAt(viewPager2?.currentItem ?: 0)
            if (source == "useralbumlist" && !viewModel.isLastPage) {
                viewModel.loadTimelinePage(nextCursor)
            }
        }
        AppMethodBeat.o(28256)
    }

    /**
     * Registration is skipped when already registered, because EventBus rejects a second
     * registration of the same subscriber.
     */
    private fun toggleEventBus(enable: Boolean) {
        AppMethodBeat.i(28263)
        if (enable && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        } else if (!enable) {
            EventBus.getDefault().unregister(this)
        }
        AppMethodBeat.o(28263)
    }

    /**
     * Alternates the top panel between shown and hidden on each preview toggle, and flips
     * panelVisible after acting on its old value.
     */
    override fun toggleToolbars() {
        AppMethodBeat.i(28278)
        if (panelVisible) {
            val topPanel = view?.findViewById<PhotoViewerTopPanel>(R.id.photoViewerTopPanel)
            if (topPanel != null) {
                topPanel.hide()
            }
        } else {
            val topPanel = view?.findViewById<PhotoViewerTopPanel>(R.id.photoViewerTopPanel)
            if (topPanel != null) {
                topPanel.show()
            }
        }
        panelVisible = !panelVisible
        AppMethodBeat.o(28278)
    }

    /**
     * This fragment draws its own top and bottom panels instead of a base toolbar.
     */
    override fun needToolBar(): Boolean {
        return false
    }

    /**
     * Unregisters from EventBus, so no sticky or later events reach this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        AppMethodBeat.i(28283)
        super.onDestroy()
        toggleEventBus(false)
        AppMethodBeat.o(28283)
    }

    /**
     * Returns 0 when there is no view, which is also the first page's position.
     */
    fun getCurrentPosition(): Int {
        AppMethodBeat.i(28289)
        val currentItem =
            view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)?.currentItem ?: 0
        AppMethodBeat.o(28289)
        return currentItem
    }

    fun getCurrentPageFragment(): PhotoViewerPageFragment? {
        AppMethodBeat.i(28297)
        // view!! throws before the view is created or after it is destroyed. A page that is not a
        // PhotoViewerPageFragment yields null.
        val instantiateItem =
            pagerAdapter.instantiateItem(
                view!!.findViewById(R.id.viewPager),
                view!!.findViewById<BxTimeLineDragViewPager>(R.id.viewPager).currentItem
            )
        val result = instantiateItem as? PhotoViewerPageFragment
        AppMethodBeat.o(28297)
        return result
    }

    /**
     * The first read creates the adapter over imageInfos; later reads return the same instance.
     */
    private val pagerAdapter: PhotoViewerPagerAdapter
        private get() {
            AppMethodBeat.i(27911)
            val value = pagerAdapterLazy.value
            AppMethodBeat.o(27911)
            return value
        }

    /**
     * The first read creates or fetches the fragment-scoped view model; later reads return the
     * same instance.
     */
    private val viewModel: TimelinePageViewModel
        private get() {
            AppMethodBeat.i(27917)
            val value = viewModelLazy.value
            AppMethodBeat.o(27917)
            return value
        }

    /**
     * The bottom panel's actions on the post of the current photo: praise it (the count comes back
     * through TimelineActionManager), open it for its comments, share it to a chosen channel, report it.
     */
    private inner class BottomPanelActions : PhotoViewerBottomPanel.ViewClickListener {
        /**
         * Null when there is no view or the pager's item is outside timelineModels, so each action
         * below does nothing in those cases.
         */
        private fun current(): PhotoViewerTimelineModel? {
            val position = view?.findViewById<BxTimeLineDragViewPager>(R.id.viewPager)?.currentItem ?: return null
            return if (ListUtils.isValidIndex(timelineModels, position)) timelineModels[position] else null
        }

        /**
         * Requests the opposite of the current praise state and keeps the subscription in
         * mCompositeDisposable. The model is not changed here; it changes when onActionChanged
         * receives the dispatched count. For example, with praise true, the request asks for
         * false, and a response of false with total 4 sets praise false and browPraiseCount 4. The
         * icon fields are copied from the current info unchanged.
         */
        override fun onPraiseClick() {
            val info = current()?.timelineInfo ?: return
            val timelineId = info.timelineId ?: return
            mCompositeDisposable.add(TimelineRepository.praiseTimeline(timelineId, !info.praise)
                .subscribeWith(object : ResultSubscriber<PraiseResponse>(true) {
                    override fun onSuccesses(response: PraiseResponse?) {
                        super.onSuccesses(response)
                        response ?: return
                        val count = TimelineActionCountBean()
                        count.isPraise = response.praise
                        count.totalPraiseCount = response.totalPraiseCount
                        count.browIconUrl = info.iconUrl
                        count.browIconId = info.iconId
                        TimelineActionManager.getInstance().dispatchActionChanged(timelineId, TimelineActionType.PRAISE, count)
                    }
                }))
        }

        /**
         * Opens the post detail with its timeline id, the author uid and pageFrom "photoViewer";
         * nothing opens when the current page has no timelineInfo.
         */
        override fun onCommentClick() {
            val info = current()?.timelineInfo ?: return
            ARouter.getInstance().build("/timeline/detail").withString("timeLineId", info.timelineId)
                .withString("uid", current()?.userInfo?.uid).withString("pageFrom", "photoViewer").navigation(activity)
        }

        /**
         * The channel names and the sheet labels are parallel lists, so the clicked index selects
         * the channel at the same position. The model is captured when the sheet opens, so the
         * share uses the post that was shown at that time, even if the page changes before an item
         * is chosen.
         */
        override fun onShareClick() {
            val model = current() ?: return
            val channels = listOf("wechatFriends", "wechatMoment", "qqFriends", "qqZone", "sinaWeibo")
            val sheet = ActionSheetDialog.ActionSheetBuilder()
                .items(listOf("微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"))
                .show(childFragmentManager)
            sheet.setItemClickListener { index ->
                sheet.dismissAllowingStateLoss()
                val share = ShareModel()
                share.channel = channels[index]
                share.title = model.userInfo?.nickname
                share.desc = model.timelineInfo?.textContent
                share.imgUrl = model.imageInfo?.downloadUrl
                share.pageFrom = "photoViewer"
                ARouter.getInstance().build("/share/pannelactivity").withSerializable("shareModel", share).navigation(activity)
            }
        }

        /**
         * No sheet is shown for the signed-in user's own posts. The single item dismisses the
         * sheet and passes the post id and author uid to TrackHelper.report.
         */
        override fun onMoreClick() {
            val model = current() ?: return
            if (model.userInfo?.uid == UserManager.getInstance().getUid()) return
            val sheet = ActionSheetDialog.ActionSheetBuilder().items(listOf("举报")).show(childFragmentManager)
            sheet.setItemClickListener {
                sheet.dismissAllowingStateLoss()
                TrackHelper.report("dongtai", model.timelineInfo?.timelineId, "", model.userInfo?.uid)
            }
        }
    }

    // 1: only the fragment of the current page is resumed
    class PhotoViewerPagerAdapter(
        fragmentManager: FragmentManager,
        val mData: List<PhotoViewerItemData?>
    ) : FragmentPagerAdapter(
        fragmentManager, 1
    ) {
        /**
         * Called only when no fragment exists yet for the position; the item at that index, which
         * may be null, goes into the new page's arguments.
         */
        override fun getItem(position: Int): Fragment {
            AppMethodBeat.i(27501)
            val bundle = Bundle()
            // The key must match what PhotoViewerPageFragment reads. The item may be null.
            bundle.putSerializable("photoViewerModel", mData[position])
            val fragment = PhotoViewerPageFragment.Companion.newInstance(bundle)
            AppMethodBeat.o(27501)
            return fragment
        }

        /**
         * Reads the size of the shared imageInfos list, so appended items count only after
         * notifyDataSetChanged.
         */
        override fun getCount(): Int {
            AppMethodBeat.i(27504)
            val size = mData.size
            AppMethodBeat.o(27504)
            return size
        }
    }

    /**
     * Only onPageSelected does real work. The scroll callbacks are forwarded to a proxy whose
     * handler returns null for every call, so they have no effect.
     */
    internal inner class PageChangeListener : ViewPager.OnPageChangeListener {
        private val delegate: ViewPager.OnPageChangeListener

        init {
            AppMethodBeat.i(27611)
            // No-op proxy for the callbacks this listener does not handle itself
            delegate = Proxy.newProxyInstance(
                ViewPager.OnPageChangeListener::class.java.classLoader,
                arrayOf<Class<*>>(ViewPager.OnPageChangeListener::class.java),
                InvocationHandler { _, _, _ -> null }
            ) as ViewPager.OnPageChangeListener
            AppMethodBeat.o(27611)
        }

        override fun onPageScrolled(
            position: Int, positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            AppMethodBeat.i(27628)
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels)
            AppMethodBeat.o(27628)
        }

        /**
         * Rebinds the panels for the newly selected page. For album sources, reaching the last
         * item requests the next page; for example, with 10 items, selecting position 9 triggers
         * loadTimelinePage, and the new items arrive through the page observer.
         */
        override fun onPageSelected(position: Int) {
            AppMethodBeat.i(27619)
            updatePanelForPosition(position)
            removeTimelineAt(position)
            if (source == "useralbumlist"
                && position == pagerAdapter.mData.size - 1 && !viewModel.isLastPage
            ) {
                viewModel.loadTimelinePage(nextCursor)
            }
            lastPosition = position
            if (position == pagerAdapter.mData.size - 1) {
                resetPageStateAt(position)
            }
            AppMethodBeat.o(27619)
        }

        override fun onPageScrollStateChanged(state: Int) {
            AppMethodBeat.i(27623)
            delegate.onPageScrollStateChanged(state)
            AppMethodBeat.o(27623)
        }
    }
}
