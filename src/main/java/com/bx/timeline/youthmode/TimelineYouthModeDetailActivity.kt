/*
 * Shows one timeline post, either as a list of images or as a single video, in a full-screen
 * activity with a toolbar and a state layout. ARouter injection fills detail first, and initView
 * then picks the layout from the post's media. Images fill a one-item RecyclerView. Video sizes
 * and styles the player, blur backdrop and container from the first video's width and height. The
 * playing state recorded on pause is read on resume, and a shared-element callback sends the
 * return transition to whichever image the child screen reports.
 */
package com.bx.timeline.youthmode

import android.app.SharedElementCallback
import android.content.Intent
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.repository.model.TimelineBean
import com.mt.teenager.BXBaseActivity
import com.bx.timeline.TimelineImageLoader
import com.bx.timeline.TimelineResources
import com.bx.timeline.utils.TimelineUtils2
import com.bx.video.TimelineDetailVideoPauseType
import com.bx.video.view.DongTaiPlayerView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.StatusBarHelper
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.lux.widget.toolbar.ToolbarItem
import app.paging.CoverSizer

class TimelineYouthModeDetailActivity : BXBaseActivity() {
    private val layoutId = TimelineResources.LayoutRes.detail

    /**
     * Set by ARouter from the "detail" intent extra; if it is null, hasMediaContent is false and
     * the empty state is shown.
     */
    @JvmField
    var detail: TimelineBean? = null

    /**
     * Copy of the extras from onActivityReenter; onMapSharedElements reads it once and then clears
     * it.
     */
    private var reenterBundle: Bundle? = null
    private var imageAdapter: YouthModeImageAdapter? = null
    /**
     * Set only when pauseVideo finds the player playing, and it is not reset anywhere here.
     */
    private var videoWasPlaying = false
    private var backItem: ToolbarItem? = null

    /**
     * The rectangle reaches radius pixels below the view, so the bottom corners lie outside the
     * clip and only the top two corners are rounded. For example, with a 300x200 view and an 18 px
     * radius, the outline is (0, 0, 300, 218).
     */
    private class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val width = view.width
            val height = view.height
            // Before the first layout the size is zero, so no outline is set.
            if (width == 0 || height == 0) return
            val radius = DensityUtils.toPixels(6f)
            outline.setRoundRect(0, 0, width, height + radius, radius.toFloat())
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that detail is filled before any view setup
        // reads it.
        ARouter.getInstance().inject(this)
        // The theme is applied before super.onCreate, because a theme must be in place before
        // views are inflated.
        setTheme(TimelineResources.StyleRes.theme)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        // The player is paused before super.onPause; if it was playing, this records
        // videoWasPlaying.
        pauseVideo(TimelineDetailVideoPauseType.TYPE_PAGEHIDE)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (videoWasPlaying) {
            // Runs on every resume once a pause has caught the video playing, 500 ms later on the
            // player's own message queue.
            findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView)
                ?.postDelayed({ findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView)?.hideAndStop() }, 500)
        }
    }

    override fun onBackPressed() {
        pauseVideo(TimelineDetailVideoPauseType.TYPE_PAGEHIDE)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Player cleanup runs before super.onDestroy, while the view is still reachable through
        // findViewById.
        findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView)?.clearDisposables()
        findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView)?.onHostPause()
        super.onDestroy()
    }

    override fun needToolBar(): Boolean = true

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun initToolbar() {
        super.initToolbar()
        backItem = ToolbarItem(1, TimelineResources.StringIds.backTitle)
            .setTextColor(ColorUtils.getColor(TimelineResources.Colors.toolbarIcon))
            .setOnClickListener(View.OnClickListener { onBackPressed() })
        luxToolbar?.addItem(backItem!!)
    }

    override fun needFullScreen(): Boolean = true

    override fun needStateLayout(): Boolean = true

    override fun initView() {
        super.initView()
        // The content must be laid out before the callback is installed, because the callback
        // looks up item views through imageAdapter.
        loadContent()
        setupSharedElementCallback()
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        // The extras are copied into a new Bundle, so the mapping later reads its own snapshot of
        // them.
        data?.extras?.let { reenterBundle = Bundle(it) }
    }

    private fun initList() {
        findViewById<RecyclerView>(TimelineResources.Id.detailList)?.let { recyclerView ->
            recyclerView.layoutManager = object : LinearLayoutManager(this) {
                override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                    try {
                        // An IndexOutOfBoundsException from a layout pass is printed and that pass
                        // is skipped, instead of crashing the activity.
                        super.onLayoutChildren(recycler, state)
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
            }
            TimelineUtils2.disableChangeAnimations(recyclerView)
            // The adapter always gets a list of exactly one item, the post itself, which may be
            // null.
            imageAdapter = YouthModeImageAdapter(listOf(detail))
            recyclerView.adapter = imageAdapter
        }
    }

    private fun applyToolbarStyle(iconColor: Int, backgroundColor: Int) {
        backItem?.setTextColor(iconColor)
        luxToolbar?.setBackgroundColor(backgroundColor)
    }

    /**
     * Each case sets the content's top offset, the status bar style, the toolbar colours and which
     * decorative views are visible. Any other DetailType changes nothing.
     */
    private fun applyDetailLayout(type: DetailType) {
        when (type) {
            DetailType.IMAGE -> {
                stateContainer?.setTopMargin(luxToolbar?.getToolbarHeight() ?: 0)
                StatusBarHelper.setLightStatusBar(this)
                applyToolbarStyle(ColorUtils.getColor(TimelineResources.Colors.toolbarIcon), ColorUtils.getColor(TimelineResources.Colors.toolbarBackground))
                luxToolbar?.setTitle("\u8be6\u60c5")
                luxToolbar?.setLineVisible(true)
                findViewById<View>(TimelineResources.Id.gradientMask)?.visibility = View.GONE
            }
            DetailType.VIDEO_LONG -> {
                val statusHeight = StatusBarHelper.getStatusBarHeight(this)
                // A long video starts under the status bar instead of under the toolbar; the blur
                // backdrop and container are pushed down by the status bar height instead.
                stateContainer?.setTopMargin(0)
                findViewById<YppImageView>(TimelineResources.Id.videoBlurBackground)?.let {
                    it.setTopMargin(statusHeight)
                    it.visibility = View.VISIBLE
                }
                findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.let {
                    it.setTopMargin(statusHeight)
                    it.setBackgroundColor(ColorUtils.getColor(TimelineResources.Colors.contentBackground))
                }
                findViewById<View>(TimelineResources.Id.gradientMask)?.let {
                    it.visibility = View.VISIBLE
                    // A top-to-bottom gradient that fades from gradientStart into
                    // contentBackground.
                    it.background = LuxShapeBuilder()
                        .setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
                        .setGradientColors(
                            intArrayOf(
                                ColorUtils.getColor(TimelineResources.Colors.gradientStart),
                                ColorUtils.getColor(TimelineResources.Colors.contentBackground)
                            )
                        )
                        .build()
                }
                applyToolbarStyle(
                    ColorUtils.getColor(TimelineResources.Colors.toolbarBackground),
                    ColorUtils.getColor(TimelineResources.Colors.contentBackground)
                )
                StatusBarHelper.setDarkStatusBar(this)
                findViewById<View>(TimelineResources.Id.statusBarBackground)?.setBackgroundColor(
                    ColorUtils.getColor(TimelineResources.Colors.plainBackground)
                )
            }
            DetailType.VIDEO_SHORT -> {
                stateContainer?.setTopMargin(luxToolbar?.getToolbarHeight() ?: 0)
                StatusBarHelper.setDarkStatusBar(this)
                applyToolbarStyle(
                    ColorUtils.getColor(TimelineResources.Colors.toolbarBackground),
                    ColorUtils.getColor(TimelineResources.Colors.plainBackground)
                )
                findViewById<View>(TimelineResources.Id.gradientMask)?.visibility = View.GONE
                findViewById<YppImageView>(TimelineResources.Id.videoBlurBackground)?.visibility = View.VISIBLE
                findViewById<View>(TimelineResources.Id.statusBarBackground)?.setBackgroundColor(
                    ColorUtils.getColor(TimelineResources.Colors.plainBackground)
                )
                findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.setBackgroundColor(
                    ColorUtils.getColor(TimelineResources.Colors.contentBackground)
                )
            }
            DetailType.VIDEOSHORTNOTPUSHUP -> {
                stateContainer?.setTopMargin(luxToolbar?.getToolbarHeight() ?: 0)
                StatusBarHelper.setDarkStatusBar(this)
                // A width of 0 keeps the current width, so only the gap's height becomes 8 dp.
                findViewById<View>(TimelineResources.Id.topGap)?.setViewSize(0, DensityUtils.toPixels(8f))
                applyToolbarStyle(
                    ColorUtils.getColor(TimelineResources.Colors.toolbarBackground),
                    ColorUtils.getColor(TimelineResources.Colors.plainBackground)
                )
                findViewById<View>(TimelineResources.Id.gradientMask)?.visibility = View.GONE
                findViewById<View>(TimelineResources.Id.statusBarBackground)?.setBackgroundColor(
                    ColorUtils.getColor(TimelineResources.Colors.plainBackground)
                )
                findViewById<YppImageView>(TimelineResources.Id.videoBlurBackground)?.visibility = View.INVISIBLE
                findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.setBackgroundColor(
                    ColorUtils.getColor(TimelineResources.Colors.plainBackground)
                )
            }
            else -> {
            }
        }
    }

    /**
     * True if the post has any images, or if its first video has both a URL and a first-frame
     * image; a missing video list counts as no video.
     */
    private fun hasMediaContent(): Boolean {
        if (!detail?.imageList.isNullOrEmpty()) return true
        return !detail?.videoList?.getOrNull(0)?.videoUrl.isNullOrEmpty() && !detail?.videoList?.getOrNull(0)?.videoFirstImg.isNullOrEmpty()
    }

    // A non-positive size leaves that dimension unchanged.
    private fun View?.setViewSize(width: Int, height: Int) {
        if (this == null) return
        layoutParams = layoutParams.apply {
            if (width > 0) this.width = width
            if (height > 0) this.height = height
        }
    }

    private fun setupVideo() {
        // Without a player view in the layout, no video setup happens at all.
        findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView) ?: return
        findViewById<YppImageView>(TimelineResources.Id.videoBlurBackground)?.load(detail?.blurVideoPicUrl)

        detail?.videoList?.getOrNull(0)?.let { bean ->
            val pageSizeResult = TimelineImageLoader.transformSize(bean.videoWidth, bean.videoHeight, 105)
            // When hasMore is true, the player gets width pageIndex and height pageSize. The
            // backdrop and container get only the height, and the layout is then chosen by
            // orientation: portrait gives VIDEO_LONG, square or landscape gives VIDEO_SHORT.
            if (pageSizeResult.hasMore) {
                findViewById<YppImageView>(TimelineResources.Id.videoBlurBackground)?.setViewSize(0, pageSizeResult.pageSize)
                findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView)?.setViewSize(pageSizeResult.pageIndex, pageSizeResult.pageSize)
                findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.setViewSize(0, pageSizeResult.pageSize)
                if (bean.videoHeight > bean.videoWidth) {
                    applyDetailLayout(DetailType.VIDEO_LONG)
                } else {
                    applyDetailLayout(DetailType.VIDEO_SHORT)
                }
            } else {
                // All three views get a height of at least CoverSizer.halfWidth. For example, if
                // pageSize is 300 and halfWidth is 540, each height becomes 540.
                findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView)?.setViewSize(0, pageSizeResult.pageSize.toFloat().coerceAtLeast(CoverSizer.halfWidth).toInt())
                findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.setViewSize(0, pageSizeResult.pageSize.toFloat().coerceAtLeast(CoverSizer.halfWidth).toInt())
                findViewById<YppImageView>(TimelineResources.Id.videoBlurBackground)?.setViewSize(0, pageSizeResult.pageSize.toFloat().coerceAtLeast(CoverSizer.halfWidth).toInt())
                applyDetailLayout(DetailType.VIDEOSHORTNOTPUSHUP)
            }

            // The player is bound only if it has no video view yet, so it is never set up twice; a
            // null videoTag is bound as "".
            findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView)?.takeIf { !it.hasVideoView() }?.let { playerView ->
                playerView.bindTimelineKey(detail?.videoTag ?: "")
                playerView.setLooping(true)
                playerView.setPlayerVideoScalingMode(2)
                playerView.setCoverImgUrl(bean.videoFirstImg)
                playerView.setPlayer(detail)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.outlineProvider = RoundOutlineProvider()
                }
                // Clipping applies the rounded-top outline set just above to the video container.
                findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.clipToOutline = true
            }
        }
    }

    private fun loadContent() {
        // The status bar background is made 10 dp taller than the status bar itself.
        findViewById<View>(TimelineResources.Id.statusBarBackground)?.setViewSize(0, StatusBarHelper.getStatusBarHeight(this) + DensityUtils.toPixels(10f))

        if (hasMediaContent()) {
            detail?.let { detailObj ->
                if (!detailObj.imageList.isNullOrEmpty()) {
                    findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.visibility = View.GONE
                    findViewById<YppImageView>(TimelineResources.Id.videoBlurBackground)?.visibility = View.GONE
                    applyDetailLayout(DetailType.IMAGE)
                } else {
                    findViewById<FrameLayout>(TimelineResources.Id.videoContainer)?.visibility = View.VISIBLE
                    findViewById<YppImageView>(TimelineResources.Id.videoBlurBackground)?.visibility = View.VISIBLE
                    setupVideo()
                }
                // The list is built in both media branches, after the layout has been styled.
                initList()
            }
            showNormal()
        } else {
            // With no usable media, the image styling is still applied so the toolbar and status
            // bar look normal around the empty state.
            applyDetailLayout(DetailType.IMAGE)
            showEmpty()
        }
    }

    private fun pauseVideo(type: TimelineDetailVideoPauseType) {
        findViewById<DongTaiPlayerView>(TimelineResources.Id.playerView)?.let { playerView ->
            if (playerView.isPlaying) {
                playerView.pauseVideo(type)
                videoWasPlaying = true
            }
        }
    }

    /**
     * Mapping happens only on the first call after onActivityReenter, when reenterBundle holds the
     * extras. When it is null, the default mapping is left untouched.
     */
    private fun setupSharedElementCallback() {
        setExitSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                reenterBundle?.let { bundle ->
                    val index = bundle.getInt("index", 0)
                    sharedElements.clear()
                    names.clear()
                    imageAdapter?.let { adapter ->
                        adapter.getImages()?.getOrNull(index)?.let { image ->
                            adapter.getLayoutManager()?.findViewByPosition(index)?.let { itemView ->
                                itemView.findViewById<ImageView>(TimelineResources.Id.itemImage)
                                    ?.let {
                                        names.add(itemView.transitionName)
                                        // The map is keyed by the image URL, or "" if there is
                                        // none, while the names list gets the item view's
                                        // transitionName.
                                        sharedElements[image.imageUrl ?: ""] = it
                                    }
                            }
                        }
                    }
                    // The bundle is cleared so that later mappings leave the defaults alone.
                    reenterBundle = null
                }
            }
        })
    }
}
