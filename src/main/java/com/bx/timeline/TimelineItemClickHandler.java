/*
 * Handles taps on timeline list items. A whole-item tap opens the detail page. A child tap is
 * dispatched by view id to detail navigation, callback hooks, a follow request, or forwarding to a
 * sibling view. An image tap posts the images as a sticky EventBus event and opens the photo
 * viewer. Each tap entry point ignores the tap when ActionThrottle.isRepeatAction() is true. The
 * follow helper and its callback are created on the first follow tap and reused afterwards, with
 * the callback's view and bean swapped before each request. Long clicks are never consumed.
 */
package com.bx.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.attention.repository.model.FollowSource;
import com.bx.basetimeline.manager.action.OnActionChangedListener;
import com.bx.basetimeline.repository.event.TimelinePhotoViewerEvent;
import com.bx.basetimeline.repository.model.TimeLineImage;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.dynamic.TimelineInfo;
import com.bx.basetimeline.repository.model.dynamic.TimelineUserInfo;
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;
import com.bx.basetimeline.timelineadapter.TimelineAdapterSource;
import com.bx.basetimeline.timelineadapter.TimelineItemCallback;
import com.bx.basetimeline.timelineadapter.TimelineItemClickListener;
import com.bx.basetimeline.timelineplayer.TimelinePlayer;
import com.bx.basetimeline.timelineplayer.TimelinePlayerRegistry;
import com.bx.core.utils.ActionThrottle;
import com.bx.photoviewer.PhotoViewerDataConverter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.utils.ContextUtils;
import com.bx.timeline.utils.TimelineAudioHelper;
import com.velvatra.adapter.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;

import app.toast.LuxToast;

import events.EventListener;

import follow.FollowCallback;
import follow.FollowHelper;
import follow.FollowResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.device.info.CollectionUtils;

public class TimelineItemClickHandler implements TimelineItemClickListener {
    /**
     * When set, openDetail stops it before navigating.
     */
    TimelineAudioHelper audioHelper;

    /**
     * Created together with followCallback on the first follow tap, then shared by every item this
     * handler serves.
     */
    private FollowHelper followController;
    private FollowViewCallback followCallback;

    private OnActionChangedListener actionListener;
    private EventListener eventListener;

    /**
     * Holds the follow button through a WeakReference so a pending request does not keep the view
     * alive. On success it hides the button and marks the bean's user as followed.
     */
    static class FollowViewCallback implements FollowCallback {
        private WeakReference<View> viewRef;
        private TimelineBean timeline;

        public FollowViewCallback(View view, TimelineBean followItem) {
            AppMethodBeat.i(8162);
            this.viewRef = new WeakReference<>(view);
            this.timeline = followItem;
            AppMethodBeat.o(8162);
        }

        public void setView(View view) {
            AppMethodBeat.i(8168);
            this.viewRef = new WeakReference<>(view);
            AppMethodBeat.o(8168);
        }

        public void setBean(TimelineBean bean) {
            this.timeline = bean;
        }

        @Override
        public void onSuccess(FollowResult result) {
            AppMethodBeat.i(8181);
            // Acts only on a non-null result reporting followed. The bean is updated even if the
            // view has already been collected.
            if (result != null && result.isFollowed()) {
                View followView = this.viewRef.get();
                if (followView != null) {
                    followView.setVisibility(View.GONE);
                    LuxToast.showIconFontDefault("");
                }
                TimelineBean currentTimeline = this.timeline;
                if (!(currentTimeline == null || currentTimeline.userInfoResponse == null)) {
                    this.timeline.userInfoResponse.setFollow(true);
                }
            }
            AppMethodBeat.o(8181);
        }

        @Override
        public void onFailure(Throwable e) {
        }
    }

    /**
     * Delegates to the activity-only constructor and then keeps both listeners.
     */
    public TimelineItemClickHandler(FragmentActivity activity, OnActionChangedListener actionListener, EventListener eventListener) {
        this(activity);
        this.actionListener = actionListener;
        this.eventListener = eventListener;
    }

    public TimelineItemClickHandler(FragmentActivity activity, OnActionChangedListener actionListener) {
        this(activity);
        this.actionListener = actionListener;
    }

    public TimelineItemClickHandler(FragmentActivity activity) {
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, BaseQuickAdapter adapter, View view, int position, TimelineItemCallback callback) {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position, TimelineItemCallback callback) {
        AppMethodBeat.i(8221);
        if (ActionThrottle.isRepeatAction()) {
            AppMethodBeat.o(8221);
            return;
        }
        List data = baseQuickAdapter.getData();
        if (CollectionUtils.isValidIndex(data, position)) {
            if (baseQuickAdapter instanceof TimelineAdapterSource) {
                TimelineBean timeLineBean = ((TimelineAdapterSource) baseQuickAdapter).getTimelineBean(position);
                if (timeLineBean != null) {
                    String deepLink = timeLineBean.personalScheme;
                    // Navigation runs before onContentClick, so the callback fires after the
                    // detail route has been requested.
                    openDetail(deepLink, -1, timeLineBean, -1, position, false, false, null, callback);
                    callback.onContentClick(timeLineBean, position);
                }
            }
        }
        AppMethodBeat.o(8221);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position, TimelineItemCallback callback) {
        AppMethodBeat.i(8229);
        if (ActionThrottle.isRepeatAction()) {
            AppMethodBeat.o(8229);
            return;
        }
        List data = baseQuickAdapter.getData();
        if (CollectionUtils.isValidIndex(data, position)) {
            if (baseQuickAdapter instanceof TimelineAdapterSource) {
                TimelineBean timeLineBean = ((TimelineAdapterSource) baseQuickAdapter).getTimelineBean(position);
                if (timeLineBean != null) {
                    dispatchChildClick(view.getContext(), timeLineBean, view, position, callback);
                }
            }
        }
        AppMethodBeat.o(8229);
    }

    public void dispatchChildClick(Context context, TimelineBean timelineItem, View view, int position, TimelineItemCallback timelineItemCallback) {
        View viewGroup;
        AppMethodBeat.i(8281);
        int id = view.getId();
        // Content-area taps still call onContentClick when the bean is null; only navigation is
        // skipped.
        if (id == TimelineResources.Id.contentArea) {
            if (timelineItem != null) {
                String deepLink = timelineItem.personalScheme;
                openDetail(deepLink, -1, timelineItem, -1, position, false, false, null, timelineItemCallback);
            }
            timelineItemCallback.onContentClick(timelineItem, position);
        } else if (id == TimelineResources.Id.extraArea) {
            timelineItemCallback.onExtraAreaClick(position, timelineItem);
            timelineItemCallback.afterExtraAreaClick(timelineItem);
        } else if (id == TimelineResources.Id.detailButton || id == TimelineResources.Id.detailText) {
            if (timelineItem != null) {
                String deepLink = timelineItem.personalScheme;
                openDetail(deepLink, -1, timelineItem, -1, position, false, false, null, timelineItemCallback);
            }
            timelineItemCallback.onDetailClick(position, timelineItem);
            timelineItemCallback.afterDetailClick(timelineItem);
        } else if (id == TimelineResources.Id.actionButton || id == TimelineResources.Id.actionText) {
            onDynamicAction(1, timelineItem, position, timelineItemCallback);
        } else if (id == TimelineResources.Id.overlayArea) {
            // Forwards the click to the sibling target view
            ViewParent container = view.getParent();
            // Looks up overlayTarget among the children of the overlay's parent and re-dispatches
            // with that view. overlayTarget falls into the no-op branch below, so this recursion
            // stops after one step.
            if ((container instanceof ViewGroup) && (viewGroup = ((ViewGroup) container).findViewById(TimelineResources.Id.overlayTarget)) != null) {
                dispatchChildClick(context, timelineItem, viewGroup, position, timelineItemCallback);
            }
        } else if (id == TimelineResources.Id.overlayTarget || id == TimelineResources.Id.mediaArea || id == TimelineResources.Id.mediaButton) {
            // no action for these views
        } else if (!(id == TimelineResources.Id.mediaText || id == TimelineResources.Id.mediaCover || id != TimelineResources.Id.followButton)) {
            // The clicked view's context is cast to FragmentActivity, so a follow tap from any
            // other context throws.
            if (this.followController == null) {
                this.followCallback = new FollowViewCallback(view, timelineItem);
                this.followController = new FollowHelper((FragmentActivity) context, this.followCallback);
            }
            FollowViewCallback currentCallback = this.followCallback;
            // Repointing the shared callback means the success result applies to the most recently
            // tapped button and bean.
            if (currentCallback != null) {
                currentCallback.setView(view);
                this.followCallback.setBean(timelineItem);
            }
            // timelineItem is dereferenced here, so a follow tap requires a bean.
            this.followController.follow(timelineItem.getUId(), null, FollowSource.SOURCE_DYNAMIC);
            timelineItemCallback.onFollowClick(timelineItem, position, 100);
        }
        AppMethodBeat.o(8281);
    }

    /**
     * timeLineBean must be non-null. Audio stops on every call, but navigation happens only when
     * both the dynamic and user responses exist. isAnonymous is true when scheme is empty, and the
     * callback label serves as both pageFrom and pageId.
     */
    public void openDetail(String scheme, int displayGuide, TimelineBean timeLineBean, int tabIndex, int position, boolean firstOption, boolean secondOption, String autoTabIndex, TimelineItemCallback callback) {
        AppMethodBeat.i(8315);
        TimelineAudioHelper helper = this.audioHelper;
        if (helper != null) {
            helper.stop();
        }
        boolean resumePlayer = false;
        TimelineInfo timeLineInfo = timeLineBean.dynamicResponse;
        TimelineUserInfo player = timeLineBean.userInfoResponse;
        if (!(timeLineInfo == null || player == null)) {
            // The player is dereferenced only after isVideo() is true, so a registered player is
            // needed only for video beans.
            TimelinePlayer timelinePlayer = TimelinePlayerRegistry.getPlayer(timeLineBean.videoTag);
            String timelineId = timeLineInfo.getTimelineId();
            // Keep the video playing when the detail page shows the same timeline
            if (timeLineBean.isVideo() && timelinePlayer.videoView != null && timelinePlayer.videoView.isPlaying() && !TextUtils.isEmpty(timelineId) && TextUtils.equals(timelinePlayer.getTimelineId(), timelineId)) {
                resumePlayer = true;
            }
            ARouter.getInstance().build("/timeline/detail").withString("timeLineId", timelineId).withString("uid", player.getUid()).withString("pageFrom", callback.getLabel()).withString("pageId", callback.getLabel()).withInt("tabIndex", tabIndex).withInt("pageType", callback.getViewType()).withBoolean("autoPopUp", true).withInt("currentPosition", position).withString("autoTabIndex", autoTabIndex).withInt("isDisplayGuide", displayGuide).withBoolean("isAnonymous", TextUtils.isEmpty(scheme)).withBoolean("resumePlayer", resumePlayer).withSerializable("localData", timeLineBean).navigation();
        }
        AppMethodBeat.o(8315);
    }

    public void onDynamicAction(int action, TimelineBean timeLineBean, int position, TimelineItemCallback callback) {
    }

    @Override
    public void onImageClick(View view, int position, List<TimeLineImage> list, int pos, TimelineBean timeLineBean, TimelineItemCallback timelineItemCallback) {
        AppMethodBeat.i(8375);
        if (ActionThrottle.isRepeatAction()) {
            AppMethodBeat.o(8375);
            return;
        }
        Context context = ContextUtils.getActivity(view.getContext());
        if (!CollectionUtils.isEmpty(list)) {
            List<PhotoViewerTimelineModel> imageList = new ArrayList<>();
            for (TimeLineImage imageInfo : list) {
                PhotoViewerTimelineModel item = new PhotoViewerTimelineModel();
                // A new converter is created for each image.
                PhotoViewerDataConverter converter = new PhotoViewerDataConverter();
                item.imageInfo = converter.toItemData(imageInfo);
                item.timelineInfo = converter.toTimelineInfo(timeLineBean);
                item.timelineInfo.order = imageInfo.order;
                item.userInfo = converter.toUserInfo(timeLineBean);
                // Only for the tag "page_GodProfile" does the user info get isOnline from
                // isAutoPlayEnabled and the follow flag from the bean.
                if (TextUtils.equals(timelineItemCallback.getTag(), "page_GodProfile") && item.userInfo != null) {
                    item.userInfo.isOnline = timelineItemCallback.isAutoPlayEnabled();
                    if (timeLineBean.userInfoResponse != null) {
                        item.userInfo.follow = timeLineBean.userInfoResponse.getFollow();
                    }
                }
                imageList.add(item);
            }
            EventBus.getDefault().postSticky(new TimelinePhotoViewerEvent(imageList, position));
            TimelineUserInfo userInfoResponse = timeLineBean.userInfoResponse;
            String uid = userInfoResponse == null ? null : userInfoResponse.getUid();
            // Navigates from the activity found from the view's context, falling back to the
            // view's own context when that lookup returns null.
            ARouter.getInstance().build("/timeline/photoViewer").withTransition(TimelineResources.AnimRes.photoViewerEnter, 0).withString("pageFrom", "timelinelist").withString("uid", uid).withBoolean("isIncognito", false).withString("pageId", timelineItemCallback.getLabel()).navigation(context == null ? view.getContext() : context);
        }
        timelineItemCallback.onImageClicked(position, pos, timeLineBean);
        AppMethodBeat.o(8375);
    }
}
