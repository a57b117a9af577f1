/*
 * Shows a two-column staggered feed of timeline posts for youth mode, loaded page by page through
 * TimelineRepository with pull-to-refresh and load-more. setupViews wires the SmartRecycleView:
 * layout manager, spacing decoration, scroll listener, the item delegate from createAdapter, a
 * click route to the detail page, the request and a full-width footer. createAdapter binds each
 * TimelineBean to text, a cover sized by updateImageHeight and a video badge from
 * setVideoIconVisible. View lookups go through a per-fragment cache that onDestroyView clears.
 */
package com.bx.timeline.youthmode

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.repository.model.TimeLineImage
import com.bx.basetimeline.repository.model.TimeLineVideo
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.core.base.BaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.R
import com.bx.timeline.TimelineImageLoader
import com.velvatra.lux.utils.DensityUtils
import com.bx.timeline.utils.setVisible
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.StatusBarHelper
import com.velvatra.lux.widget.LuxIconFont
import adapter.multitype.ItemChildClickListener
import adapter.multitype.ItemViewHolder
import adapter.multitype.LayoutItemDelegate
import app.timeline.network.TimelineRepository
import refresh.RefreshEvent
import refreshlistener.OnRefreshListener
import app.device.info.CollectionUtils
import event.EventCenter

/**
 * 青少年模式页面
 */
class YouthModeFragment : BaseFragment() {
    private val layoutId = R.layout.fragment_youth_mode

    override fun getLayoutId(): Int = layoutId

    /**
     * Each AppMethodBeat.i call here and in every method below is matched by an AppMethodBeat.o
     * with the same number before the block exits, so edits must keep the pairs balanced.
     */
    override fun setupViews() {
        AppMethodBeat.i(36448)
        super.setupViews()
        view?.apply {
            // Top padding equals the status bar height because useTransparentStatus returns true,
            // so content would otherwise sit under the status bar.
            findViewById<ConstraintLayout>(R.id.youthModeRoot)?.setPadding(0, StatusBarHelper.getStatusBarHeight(activity), 0, 0)
        }
        view?.apply {
            findViewById<SmartRecycleView>(R.id.youthModeList)?.apply {
                enableLoadMore(true).enableRefresh(true).configRecyclerView {
                    AppMethodBeat.i(36237)
                    // Keeps a reference to the list's RecyclerView in the fragment's recyclerView
                    // field.
                    this@YouthModeFragment.recyclerView = this
                    this.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    ensureItemDecoration(this)
                    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            AppMethodBeat.i(36212)
                            super.onScrollStateChanged(recyclerView, newState)
                            // Posts true when the list cannot scroll further up, meaning it is at
                            // the top, and false otherwise; this fires on every scroll state
                            // change.
                            EventCenter.instance.post("BX_EVENT_TEENY_SQUARE_LIST_SCROLL", !recyclerView.canScrollVertically(-1))
                            AppMethodBeat.o(36212)
                        }
                    })
                    AppMethodBeat.o(36237)
                }
                    .addItemDelegate(createAdapter())
                    .setItemChildClickListener(object : ItemChildClickListener {
                        override fun onItemChildClick(holder: ItemViewHolder, data: Any) {
                            AppMethodBeat.i(36253)
                            if (data is TimelineBean)
                                // Only TimelineBean items navigate; the whole bean is passed as
                                // the serializable "detail" extra.
                                ARouter.getInstance().build("/timeline/youthmodedetail").withSerializable("detail", data).navigation()
                            AppMethodBeat.o(36253)
                        }
                    })
                    .bindRequest(this@YouthModeFragment) {
                        AppMethodBeat.i(36263)
                        // The o call sits in also so it runs after the fetch call has returned,
                        // keeping the pair around the request.
                        TimelineRepository.fetchTimelinePage(anchor).also {
                            AppMethodBeat.o(36263)
                        }
                    }
                    .onSuccess {
                        AppMethodBeat.i(36288)
                        // The response's list, end flag and anchor are handed back to the list,
                        // presumably driving the next page's anchor and whether load-more
                        // continues.
                        setData(it.list, it.end, it.anchor)
                        AppMethodBeat.o(36288)
                    }
                    .addFooter(R.layout.layout_teeny_mode_end, {
                        AppMethodBeat.i(36328)
                        val layoutParams = this.itemView.layoutParams
                        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                            // Makes the footer span both columns instead of occupying one cell.
                            layoutParams.isFullSpan = true
                        }
                        val tvSubTitle = this.findView(R.id.tvContent) as TextView?
                        tvSubTitle?.text = "—  我也是有底线的  —"
                        this.itemView.setBackgroundColor(ColorUtils.getColor(R.color.youthModeFooterBackground))
                        AppMethodBeat.o(36328)
                    })
                    .setOnRefreshListener(object : OnRefreshListener {
                        override fun onRefresh(event: RefreshEvent) {
                            AppMethodBeat.i(36350)
                            // Pull-to-refresh reloads with false, while the first load in
                            // fetchData passes true.
                            reload(false)
                            AppMethodBeat.o(36350)
                        }
                    })
                    .fetchData(true)
                setNeedLoadingView(true)
            }
        }
        AppMethodBeat.o(36448)
    }

    private fun ensureItemDecoration(recyclerView: RecyclerView) {
        AppMethodBeat.i(36453)
        // Adds the spacing decoration only when the list has none, so repeated configuration does
        // not stack offsets; it is also skipped if any other decoration is already present.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    AppMethodBeat.i(35932)
                    val layoutParams = view.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        // Every card gets 12dp above it. When isFullSpan is false, an even spanIndex gives 16dp
                        // on the left only, and an odd spanIndex gives 11dp on the left and 16dp on the
                        // right.
                        rect.top = DensityUtils.toPixels(12)
                        // Full-span rows such as the footer get only the 12dp top offset.
                        if (!layoutParams.isFullSpan) {
                            if (layoutParams.spanIndex % 2 == 0) {
                                rect.left = DensityUtils.toPixels(16)
                            } else {
                                rect.left = DensityUtils.toPixels(11)
                                rect.right = DensityUtils.toPixels(16)
                            }
                        }
                    }
                    AppMethodBeat.o(35932)
                }
            })
        }
        AppMethodBeat.o(36453)
    }

    private fun createAdapter(): LayoutItemDelegate<TimelineBean> {
        AppMethodBeat.i(36462)
        return LayoutItemDelegate<TimelineBean>(R.layout.layout_tiemline_youth_item, { timelineBean: TimelineBean, _: Int ->
            AppMethodBeat.i(35971)

            (this.findView(R.id.tvContent) as TextView?)?.apply {
                // The else branch clears the text and hides it because views are reused between
                // items, so stale text from a previous post must be reset.
                val dy = timelineBean.dynamicResponse
                if (dy != null) {
                    text = dy.textContent
                    setVisible(this, !TextUtils.isEmpty(dy.textContent))
                } else {
                    text = ""
                    setVisible(this, false)
                }
            }
            // The defaults stay as an empty URL and a 0×0 size when the post has no media at index
            // 0.
            var urlImg = ""
            var width = 0
            var height = 0
            if (timelineBean.isVideo()) {
                // Videos use the first video's frame image and dimensions, while other posts use
                // the first image's standard URL and dimensions.
                if (CollectionUtils.isValidIndex(timelineBean.videoList, 0)) {
                    (timelineBean.videoList[0] as TimeLineVideo?)?.let {
                        urlImg = it.videoFirstImg
                        width = it.videoWidth
                        height = it.videoHeight
                    }
                }
            } else {
                if (CollectionUtils.isValidIndex(timelineBean.imageList, 0)) {
                    (timelineBean.imageList[0] as TimeLineImage?)?.let {
                        urlImg = it.standardUrl
                        width = it.imgWidth
                        height = it.imgHeight
                    }
                }
            }
            (this.findView(R.id.ivVideoIcon) as LuxIconFont?)?.let {
                setVideoIconVisible(it, timelineBean.isVideo())
            }
            (this.findView(R.id.ivCover) as YppImageView?)?.apply {
                // The height is set before loading so the cell has its final size while the
                // placeholder colour shows.
                updateImageHeight(this, width, height)
                setPlaceholderResource(R.color.imagePlaceholder)
                    .setResourceClass(Bitmap::class.java)
                    .load(urlImg)
            }
            AppMethodBeat.o(35971)
        }).also {
            AppMethodBeat.o(36462)
        }
    }

    private fun updateImageHeight(imageView: ImageView, width: Int, height: Int) {
        AppMethodBeat.i(36472)
        // The target height comes from sizeBean.pageSize, computed by transformSize from the
        // media's width, height and 101; only the height is changed, and the width keeps whatever
        // the layout gives.
        val sizeBean = TimelineImageLoader.transformSize(width, height, 101)
        val layoutParams = imageView.layoutParams
        layoutParams.height = sizeBean.pageSize
        imageView.layoutParams = layoutParams
        AppMethodBeat.o(36472)
    }

    private fun setVideoIconVisible(videoIcon: LuxIconFont, visible: Boolean) {
        AppMethodBeat.i(36494)
        setVisible(videoIcon, visible)
        //默认没有背景--只用在visible状态
        videoIcon.background = if (visible) LuxShapeBuilder()
            .setSolidColor(ColorUtils.getColor(R.color.videoIconBackground))
            .setCornerRadius(radius = com.velvatra.lux.utils.DensityUtils.toPixels(6))
            .build() else null
        AppMethodBeat.o(36494)
    }

    private var recyclerView: RecyclerView? = null

    /**
     * Created lazily on the first lookup and cleared when the view is destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewById(id: Int): View? {
        AppMethodBeat.i(36529)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        // A null result is stored but the next lookup still reads null and tries again, so only
        // views that were actually found are effectively cached.
        if (view == null) {
            view = this@YouthModeFragment.getView()?.findViewById(id)
            // Lookups go through getView(), so before the view exists or after it is destroyed
            // nothing is found.
            viewCache?.put(id, view)
        }
        return view.also {
            AppMethodBeat.o(36529)
        }
    }

    override fun clearViewCache() {
        AppMethodBeat.i(36536)
        viewCache?.clear()
        AppMethodBeat.o(36536)
    }

    override fun useTransparentStatus(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(36539)
        super.onDestroyView()
        // The cache is cleared after the view is destroyed so a later view hierarchy never
        // receives View objects from the old one.
        clearViewCache()
        AppMethodBeat.o(36539)
    }
}
