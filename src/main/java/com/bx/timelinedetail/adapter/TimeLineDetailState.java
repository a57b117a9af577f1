/*
 * Binds one timeline detail item: a content view above a grid of the post's images. bind unwraps
 * the TimelineBean, stores it in the timeline field, then fills the content view and the grid; tap
 * handling later reads that same field to build photo-viewer models. The grid's GridLayoutManager,
 * decoration and TimeLineImageAdapter are created only while the RecyclerView has no adapter, so
 * rebinding the same holder updates visibility but keeps the images it was first given. A tap
 * posts a sticky TimelinePhotoViewerEvent with one model per image and passes the tap on to the
 * callback.
 */
package com.bx.timelinedetail.adapter;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binder.EmotionItemBinder;
import app.callback.EventCallback;
import com.bx.basetimeline.repository.event.TimelinePhotoViewerEvent;
import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;
import com.bx.photoviewer.PhotoViewerMapper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.core.utils.ActionThrottle;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.utils.TimelineUtils2;
import com.bx.timelinedetail.widget.TimelineDetailContentView;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.lux.utils.DensityUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.device.info.CollectionUtils;

/**
 * 动态详情的Delegate
 * 包含：内容，图片
 */
public class TimeLineDetailState implements EmotionItemBinder {

    private final EventCallback callback;
    /**
     * The most recently bound post. bind sets it before calling the bind helpers, and bindImages
     * and onImageClick read it, so a tap always uses the last bound item.
     */
    TimelineBean timeline;

    TimeLineDetailState(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return TimelineResources.LayoutRes.item_timeline_detail;
    }

    private void bindContent(SectionViewHolder holder, TimelineBean timeline) {
        AppMethodBeat.i(24295);
        TimelineDetailContentView contentView = holder.getView(TimelineResources.Id.timeline_detail_content);
        // A non-empty image list selects IMAGE; a null or empty list falls through to VIDEO.
        if (!CollectionUtils.isEmpty(timeline.getImageList())) {
            contentView.setData(timeline, TimelineDetailContentView.MediaType.IMAGE);
        } else {
            contentView.setData(timeline, TimelineDetailContentView.MediaType.VIDEO);
        }
        AppMethodBeat.o(24295);
    }

    /**
     * Set when the grid is first created and read by TimeLineDetailAdapter.getGridLayoutManager;
     * null until a post with images has been bound.
     */
    public GridLayoutManager layoutManager;
    /**
     * Holds the list that first built the grid. The cast needs getImageList to return an ArrayList
     * at runtime, otherwise a ClassCastException is thrown.
     */
    public ArrayList<TimeLineImage> images;

    private void bindImages(SectionViewHolder holder) {
        AppMethodBeat.i(24319);
        RecyclerView imgRecyclerView = holder.getView(TimelineResources.Id.rv_images);
        // There is nothing to show before a post is bound; every early return makes the paired
        // AppMethodBeat.o call first.
        if (null == timeline) {
            AppMethodBeat.o(24319);
            return;
        }
        List<TimeLineImage> imageList = timeline.getImageList();
        if (!CollectionUtils.isEmpty(imageList)) {
            imgRecyclerView.setVisibility(View.VISIBLE);
        } else {
            imgRecyclerView.setVisibility(View.GONE);
            AppMethodBeat.o(24319);
            return;
        }
        TimelineUtils2.disableChangeAnimations(imgRecyclerView);
        // 只在首次绑定时创建图片宫格
        if (null == imgRecyclerView.getAdapter()) {
            int spanCount;
            // One or three images get that many columns, two or four get two, and five or more get
            // three. For example, 4 images form a 2x2 grid and 5 form rows of 3 and 2.
            if (imageList.size() <= 3 || imageList.size() == 4) {
                if (imageList.size() != 4 && imageList.size() != 2) {
                    spanCount = imageList.size() > 0 ? imageList.size() : 1;
                } else {
                    spanCount = 2;
                }
            } else {
                spanCount = 3;
            }
            imgRecyclerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    AppMethodBeat.i(24203);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils2.dp2px(8.0F));
                    AppMethodBeat.o(24203);
                }
            });
            // The 8 dp rounded outline clips the grid's children only because clipping to the
            // outline is switched on here.
            imgRecyclerView.setClipToOutline(true);
            // The assignment stores the manager in the public field at the same moment it is
            // installed.
            imgRecyclerView.setLayoutManager(layoutManager = new GridLayoutManager(imgRecyclerView.getContext(), spanCount));
            imgRecyclerView.setHasFixedSize(true);
            // space is 3 dp converted to pixels; columns is a final copy of spanCount for the
            // decoration to capture.
            final int space = DensityUtils2.dp2px(3.0F);
            final int columns = spanCount;

            // Stops a second decoration from being added, which would apply every offset twice.
            if (imgRecyclerView.getItemDecorationCount() == 0) {
                imgRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                    @Override
                    public void getItemOffsets(Rect outRect, View view,
                                               RecyclerView parent, RecyclerView.State state) {
                        AppMethodBeat.i(24260);
                        super.getItemOffsets(outRect, view, parent, state);
                        int index = parent.getChildAdapterPosition(view);
                        int column = index % columns;

                        // Splits the gap so that each gap between neighbours equals space and the
                        // outer edges get none. With 3 columns and space 9 px: column 0 gets left
                        // 0 and right 6, column 1 gets 3 and 3, column 2 gets 6 and 0, so each
                        // neighbouring pair sums to 9.
                        outRect.left = column * space / columns;
                        outRect.right = space - (column + 1) * space / columns;
                        // Only rows after the first get a top gap.
                        if (index >= columns) {
                            outRect.top = space;
                        }

                        AppMethodBeat.o(24260);
                    }
                });
            }

            TimeLineImageAdapter adapter = new TimeLineImageAdapter();
            imgRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                onImageClick(adapter1, view, position);
            });
            // Set once, with the list that built the grid; later binds of this holder do not
            // refresh it.
            this.images = (ArrayList) imageList;
            adapter.setNewData(imageList);
        }
        AppMethodBeat.o(24319);
    }

    private void onImageClick(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(24349);
        // Taps that ActionThrottle reports as repeats are dropped.
        if (ActionThrottle.isRepeatAction()) {
            AppMethodBeat.o(24349);
            return;
        }
        // Reads the last bound timeline, not the images field.
        List<TimeLineImage> images = timeline.getImageList();
        if (CollectionUtils.isEmpty(images)) {
            AppMethodBeat.o(24349);
            return;
        }
        List<PhotoViewerTimelineModel> timelineModels = new ArrayList<>();
        int order = 0;
        for (TimeLineImage timeLineImage : images) {
            PhotoViewerTimelineModel timelineModel = new PhotoViewerTimelineModel();
            PhotoViewerMapper photoViewerMapper = new PhotoViewerMapper();
            timelineModel.userInfo = photoViewerMapper.toUserInfo(timeline);
            timelineModel.timelineInfo = photoViewerMapper.toTimelineInfo(timeline);
            // order counts from 1, so the third of five images gets 3, while the position passed
            // on stays the 0-based adapter index. Each model also carries the total image count.
            timelineModel.timelineInfo.order = ++order;
            timelineModel.timelineInfo.timelineImageCount = images.size();
            timelineModel.imageInfo = photoViewerMapper.toItemData(timeLineImage);
            timelineModels.add(timelineModel);
        }
        // Sticky posting keeps the event in EventBus, so a subscriber that registers afterwards
        // still receives it.
        EventBus.getDefault().postSticky(new TimelinePhotoViewerEvent(timelineModels, position));

        if (null != callback) {
            callback.onEvent("imagelist_item_click", timeline, position);
        }
        AppMethodBeat.o(24349);
    }

    public void bind(SectionViewHolder holder, TimelineItem item, int position) {
        AppMethodBeat.i(24324);
        if (null == item) {
            AppMethodBeat.o(24324);
            return;
        }
        // The item's data must be a TimelineBean, since any other type throws ClassCastException;
        // null data returns quietly below.
        TimelineBean timeline = (TimelineBean) item.get();
        if (null == timeline) {
            AppMethodBeat.o(24324);
            return;
        }
        this.timeline = timeline;
        bindContent(holder, timeline);
        bindImages(holder);
        AppMethodBeat.o(24324);
    }

    @Override
    public void convert(SectionViewHolder holder, MultiItemEntity entity, int layoutPosition) {
        AppMethodBeat.i(24326);
        // Casts to TimelineItem and passes through; an entity of any other class throws
        // ClassCastException.
        bind(holder, (TimelineItem) entity, layoutPosition);
        AppMethodBeat.o(24326);
    }
}
