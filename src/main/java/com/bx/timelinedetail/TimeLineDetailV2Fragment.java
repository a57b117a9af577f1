/*
 * Shows one post and its comments in one RecyclerView. The post is the first row and each comment
 * has its own row; both are loaded from the repository when the view is created, and a local copy
 * from the route shows first. A reply sent from the dialog arrives through the shared
 * CommentViewModel and triggers a fresh comment load. Edits made in a comment's reply list come
 * back through onActivityResult and patch the matching row and the count. Requests share one
 * CompositeDisposable, which is cleared with the view. The video follows resume, pause and the
 * pager's idle callback.
 */
package com.bx.timelinedetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.manager.action.TimelineActionCountBean;
import com.bx.basetimeline.manager.action.TimelineActionManager;
import com.bx.basetimeline.manager.action.TimelineActionType;
import com.bx.basetimeline.repository.model.DetailReplyList;
import com.bx.basetimeline.repository.model.PraiseResponse;
import com.bx.basetimeline.repository.model.SubReplies;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.timeline.R;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.comment.ReplyCommentDialogFragment;
import com.bx.timeline.view.BxTimeLineHotLayout;
import com.bx.timelinedetail.adapter.TimeLineDetailAdapter;
import com.bx.timelinedetail.adapter.TimelineItem;
import com.bx.timelinedetail.video.TimelineDetailVideoPlayerController;
import com.bx.timelinedetail.widget.TimelineDetailNestFrameLayout;
import com.bx.video.view.DongTaiPlayerView;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.android.statemanager.StateLayout;
import com.velvatra.lux.widget.dialog.ActionSheetDialog;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.toast.LuxToast;

import binder.EmotionItemBinder;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import comment.TimelineRepository;
import io.reactivex.disposables.CompositeDisposable;
import track.TrackHelper;
import user.UserManager;

/**
 * The page of one post in {@link NewTimeLineDetailActivity}: the post (text, images or video), its
 * praise and comment counts and its comments with their first replies; "write a comment" opens the
 * reply box, the star praises, "more" deletes one's own post or reports another's, a photo opens the
 * photo viewer and a comment its reply list.
 */
public class TimeLineDetailV2Fragment extends Fragment {
    /** Row types of the detail list: the post, then one row per comment. */
    static final int TYPE_DETAIL = 0;
    /**
     * showTimeline and showComments expect a TYPE_DETAIL row, when there is one, to sit at index
     * 0.
     */
    static final int TYPE_COMMENT = 1;
    /** Request code of a comment's reply list, which hands back what changed there. */
    static final int REQUEST_REPLY_LIST = 104;

    /** How the post's media sit on the page. */
    public enum MediaStatus {
        IMAGE,
        VIDEO,
        VIDEOLONG
    }

    // Route arguments (filled by the ARouter syringe from the arguments).
    public int tabIndex;
    /**
     * Used by every request and route this page starts; when it is empty, loadTimeline and
     * loadComments do nothing.
     */
    public String timeLineId;
    public String pageFrom;
    public boolean autoPopUp;
    public int doAction;
    /**
     * Passed only to the comment list request.
     */
    public String stickyCommentId;
    /**
     * Passed with the post request.
     */
    public int pageType;
    public String pageId;
    /**
     * Shown at once, then replaced by the fetched copy.
     */
    public TimelineBean localData;
    /**
     * Read only by onPageIdle; when false, the pager settling does not resume the video.
     */
    public boolean resumePlayer;

    // Views (bound by TimeLineDetailV2Fragment_ViewBinding).
    LuxToolbar toolbar;
    RelativeLayout llContentView;
    DongTaiPlayerView playerView;
    RecyclerView recyclerView;
    YppImageView iv_star;
    YppImageView iv_star_apng;
    TextView tv_star;
    TextView tv_comment;
    StateLayout stateLayout;
    FrameLayout playerViewContainer;
    YppImageView videoBlurImageView;
    TimelineDetailNestFrameLayout nestFrameLayout;
    View videoShadow;
    FrameLayout flContainer;
    TimelineDetailVideoPlayerController videoProgressController;
    ConstraintLayout bottom_bar;
    View bottom_bar_shadow;
    YppImageView ivComment;

    /**
     * Every edit of items is followed by notifyDataSetChanged on this adapter.
     */
    public TimeLineDetailAdapter detailAdapter;
    /**
     * The adapter is given this same list, so each change here must be followed by a notify.
     */
    private final ArrayList<TimelineItem> items = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CommentViewModel commentViewModel;
    private Unbinder unbinder;
    /**
     * The latest post shown. It is null until the local or fetched copy arrives. Until then the
     * star, the more sheet and the resume calls do nothing.
     */
    private TimelineBean timeline;
    /**
     * Mirrors tv_comment, so onActivityResult can change the count by a difference.
     */
    private int commentCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(TimelineResources.LayoutRes.fragmentTimelineDetailV2, container, false);
        // The binding made here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Fills the public route fields; it must run before the code below, which reads them.
            ARouter.getInstance().inject(this);
        }
        toolbar.addLeftItem(new ToolbarItem(ToolbarItem.TYPE_TEXT, getString(TimelineResources.StringIds.backTitle))
                .setOnClickListener(v -> requireActivity().onBackPressed()));

        toolbar.addItem(new ToolbarItem(ToolbarItem.TYPE_TEXT, "更多").setOnClickListener(v -> showMoreSheet()));
        iv_star.setOnClickListener(v -> praise());

        // Only the image-list click event of the post row is handled; other events are ignored.
        detailAdapter = new TimeLineDetailAdapter(getViewLifecycleOwner(), items, (event, bean, position) -> {
            if ("imagelist_item_click".equals(event)) {
                openPhotoViewer((TimelineBean) bean);
            }
        });
        detailAdapter.addItemBinder(TYPE_COMMENT, new CommentBinder());
        // A row tap opens the reply list, and a child click opens the reply dialog; both ignore
        // rows that are not comments.
        detailAdapter.setOnItemClickListener((adapter, v, position) -> openReplyList(position));
        detailAdapter.setOnItemChildClickListener((adapter, v, position) -> onCommentClick(position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(detailAdapter);

        // Created before showTimeline, which writes the detail data into it.
        commentViewModel = new ViewModelProvider(this).get(CommentViewModel.class);
        // Observed with the view's lifecycle, so this observer stops with the view.
        commentViewModel.newReplyData().observe(getViewLifecycleOwner(), this::onReplySent);

        if (localData != null) {
            showTimeline(localData);
        }
        // Both requests run at once and either may finish first, so showTimeline and showComments
        // each keep the other's rows.
        loadTimeline();
        loadComments();
    }

    private void loadTimeline() {
        if (TextUtils.isEmpty(timeLineId)) {
            return;
        }
        disposables.add(TimelineRepository.fetchTimeline(timeLineId, pageType)
                .subscribeWith(new ResultSubscriber<TimelineBean>() {
                    @Override
                    protected void onSuccesses(TimelineBean bean) {
                        super.onSuccesses(bean);
                        // isAdded drops responses that arrive after the fragment has left its
                        // activity.
                        if (bean != null && isAdded()) {
                            showTimeline(bean);
                        }
                    }
                }));
    }

    private void loadComments() {
        if (TextUtils.isEmpty(timeLineId)) {
            return;
        }
        disposables.add(TimelineRepository.fetchReplyList(timeLineId, stickyCommentId, "")
                .subscribeWith(new ResultSubscriber<DetailReplyList>() {
                    @Override
                    protected void onSuccesses(DetailReplyList list) {
                        super.onSuccesses(list);
                        if (list != null && isAdded()) {
                            showComments(list);
                        }
                    }
                }));
    }

    private void showTimeline(TimelineBean bean) {
        timeline = bean;
        TimelineDetailData data = new TimelineDetailData();
        data.timelineBean = bean;
        commentViewModel.getDetailData().setValue(data);
        // Replaces row 0 when it is already the post, otherwise inserts at 0; e.g. comments loaded
        // first as [c1, c2] become [post, c1, c2].
        if (!items.isEmpty() && items.get(0).getItemType() == TYPE_DETAIL) {
            items.set(0, new TimelineItem<>(bean, TYPE_DETAIL));
        } else {
            items.add(0, new TimelineItem<>(bean, TYPE_DETAIL));
        }
        detailAdapter.notifyDataSetChanged();
        // When the response has no dynamic part, the counts and the star keep their earlier state.
        if (bean.dynamicResponse != null) {
            tv_star.setText(String.valueOf(bean.dynamicResponse.getPraiseCount()));
            iv_star.setSelected(bean.dynamicResponse.getPraise());
            setCommentCount(bean.dynamicResponse.getCommentCount());
        }
        showMedia(bean);
    }

    private void showMedia(TimelineBean bean) {
        boolean video = bean.getVideo() != null;
        playerViewContainer.setVisibility(video ? View.VISIBLE : View.GONE);
        videoProgressController.setVisibility(video ? View.VISIBLE : View.GONE);
        // The player is bound only while it has no video view, so a refresh of the same post does
        // not bind it again.
        if (video && !playerView.hasVideoView()) {
            playerView.setTimelineDetailVideoDelegate(videoProgressController);
            videoProgressController.onTimelineBound(bean);
            // This is the container's current height, which is 0 if it has not been laid out yet.
            videoProgressController.updateMediaHeight(MediaStatus.VIDEO, playerViewContainer.getHeight());
            // An empty key is used when the post has no video tag.
            playerView.bindTimelineKey(bean.videoTag == null ? "" : bean.videoTag);
            playerView.setPlayer(bean);
        }
    }

    private void showComments(DetailReplyList list) {
        // Removes rows from the end, keeping only a leading post row; [post, c1, c2] becomes
        // [post], [c1] becomes [], and [post] stays.
        while (items.size() > 1 || (items.size() == 1 && items.get(0).getItemType() == TYPE_COMMENT)) {
            items.remove(items.size() - 1);
        }
        if (list.list != null) {
            for (DetailReplyList.DetailReply reply : list.list) {
                items.add(new TimelineItem<>(reply, TYPE_COMMENT));
            }
        }
        detailAdapter.notifyDataSetChanged();
        // Takes the larger of the server count and the rows received; e.g. a count of 3 with 5
        // rows shows 5.
        setCommentCount(Math.max(list.commentCount, list.list == null ? 0 : list.list.size()));
    }

    /** After a reply is sent the comments are read again, the new one among them. */
    private void onReplySent(SubReplies reply) {
        if (reply != null) {
            // A null value triggers no reload.
            loadComments();
        }
    }

    private void setCommentCount(int count) {
        commentCount = count;
        tv_comment.setText(String.valueOf(count));
    }

    /** The star: praises the post, or takes the praise back. */
    private void praise() {
        if (timeline == null || timeline.dynamicResponse == null) {
            return;
        }
        // Asks for the opposite of the current praise state; the screen changes only when the
        // server answers.
        disposables.add(TimelineRepository.praiseTimeline(timeLineId, !timeline.dynamicResponse.getPraise())
                .subscribeWith(new ResultSubscriber<PraiseResponse>(true) {
                    @Override
                    protected void onSuccesses(PraiseResponse response) {
                        super.onSuccesses(response);
                        if (response == null || !isAdded()) {
                            return;
                        }
                        timeline.dynamicResponse.setPraise(response.praise);
                        // The total arrives as a string; it is parsed into the bean, while the
                        // label takes the string as it is.
                        timeline.dynamicResponse.setPraiseCount(Integer.parseInt(response.totalPraiseCount));
                        iv_star.setSelected(response.praise);
                        tv_star.setText(response.totalPraiseCount);
                        TimelineActionCountBean count = new TimelineActionCountBean();
                        count.isPraise = response.praise;
                        count.totalPraiseCount = response.totalPraiseCount;
                        // Sends the new praise state under this post's id through
                        // TimelineActionManager.
                        TimelineActionManager.getInstance().dispatchActionChanged(timeLineId, TimelineActionType.PRAISE, count);
                    }
                }));
    }

    /** "More": one's own post can be deleted, another's reported. */
    private void showMoreSheet() {
        if (timeline == null) {
            return;
        }
        // The post counts as one's own when the current user's id equals the author's id.
        boolean mine = TextUtils.equals(UserManager.getInstance().getUid(), timeline.getUId());
        ActionSheetDialog sheet = new ActionSheetDialog.ActionSheetBuilder()
                .items(Collections.singletonList(mine ? "删除动态" : "举报"))
                .show(getChildFragmentManager());
        // The sheet has a single item, so the position is not read.
        sheet.setItemClickListener(position -> {
            sheet.dismissAllowingStateLoss();
            if (mine) {
                deleteTimeline();
            } else {
                // A report goes through TrackHelper with the post id and the author id.
                TrackHelper.report("dongtai", timeLineId, "", timeline.getUId());
            }
        });
    }

    private void deleteTimeline() {
        disposables.add(TimelineRepository.deleteTimeline(timeLineId)
                .subscribeWith(new ResultSubscriber<Boolean>(true) {
                    @Override
                    protected void onSuccesses(Boolean deleted) {
                        super.onSuccesses(deleted);
                        // Runs on any successful response, whatever the Boolean holds, then closes
                        // the host activity.
                        LuxToast.showIconFontDefault("删除成功");
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }));
    }

    /** A photo of the post: the viewer opens at it (the photos went ahead as a sticky event). */
    private void openPhotoViewer(TimelineBean bean) {
        ARouter.getInstance().build("/timeline/photoViewer")
                .withString("pageFrom", "timelinedetail")
                .withString("uid", bean.getUId())
                .withString("timelineId", timeLineId)
                .withString("pageId", pageId)
                .navigation(getActivity());
    }

    /** A tap on a comment opens its reply list. */
    private void openReplyList(int position) {
        // Skips stale positions and the post row.
        if (position < 0 || position >= items.size() || items.get(position).getItemType() != TYPE_COMMENT) {
            return;
        }
        DetailReplyList.DetailReply reply = (DetailReplyList.DetailReply) items.get(position).get();
        Postcard postcard = ARouter.getInstance().build("/timeline/commentList")
                .withString("firstLvReplyId", reply.replyId)
                .withString("timelineId", timeLineId)
                .withString("uid", timeline == null ? "" : timeline.getUId())
                .withString("stickyReplyId", "");
        // Resolves the route's destination class, so the fragment can start it with
        // startActivityForResult and get the result in onActivityResult.
        LogisticsCenter.completion(postcard);
        startActivityForResult(new Intent(requireContext(), postcard.getDestination()).putExtras(postcard.getExtras()),
                REQUEST_REPLY_LIST);
    }

    /** What the reply list hands back: the comment deleted, or its first replies, count and praise. */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_REPLY_LIST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String commentId = data.getStringExtra("commentId");
        // Only the first comment row whose id matches is updated; when nothing matches, nothing
        // changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() != TYPE_COMMENT
                    || !TextUtils.equals(((DetailReplyList.DetailReply) items.get(i).get()).replyId, commentId)) {
                continue;
            }
            DetailReplyList.DetailReply reply = (DetailReplyList.DetailReply) items.get(i).get();
            if (data.getBooleanExtra("deleteComment", false)) {
                items.remove(i);
                // A deleted comment takes its replies with it; e.g. a count of 10 and a comment
                // with 3 replies give 10 - 1 - 3 = 6, floored at 0.
                setCommentCount(Math.max(commentCount - 1 - reply.replyCount, 0));
            } else if (data.getBooleanExtra("isReplyChangeData", false)) {
                int replyCount = data.getIntExtra("replyCount", reply.replyCount);
                // Changed by the difference before the old reply count is overwritten; e.g. a
                // count of 10 with replies going from 3 to 5 gives 12.
                setCommentCount(commentCount + replyCount - reply.replyCount);
                reply.replyCount = replyCount;
                reply.subReplies = (List<SubReplies>) data.getSerializableExtra("replyData");
                // Praise is copied only when the returned reply id is this comment's own id.
                if (TextUtils.equals(data.getStringExtra("replyId"), commentId)) {
                    reply.praise = data.getBooleanExtra("isPraise", reply.praise);
                }
            }
            detailAdapter.notifyDataSetChanged();
            return;
        }
    }

    /** "Reply" on a comment answers it. */
    private void onCommentClick(int position) {
        if (position < 0 || position >= items.size() || items.get(position).getItemType() != TYPE_COMMENT) {
            return;
        }
        DetailReplyList.DetailReply reply = (DetailReplyList.DetailReply) items.get(position).get();
        // Answers the comment, with its author's nickname as the target and its id as the reply
        // id.
        ReplyCommentDialogFragment.newInstance(reply.replierNickname, timeLineId, reply.replyId, "")
                .showDialog(getChildFragmentManager());
    }

    /** The "write a comment" bar: a comment on the post. */
    void writeCommentClick() {
        // An empty nickname and an empty reply id make it a comment on the post itself.
        ReplyCommentDialogFragment.newInstance("", timeLineId, "", "").showDialog(getChildFragmentManager());
    }

    /** The reply box is leaving for the album: the video stops. */
    public void onOpenAlbum() {
        // Pauses only while the video is playing.
        if (playerView != null && playerView.isPlaying()) {
            playerView.onHostPause();
        }
    }

    /** The pager settled on this page. */
    public void onPageIdle() {
        // Resumes only when the route asked for it and the post has a video.
        if (resumePlayer && playerView != null && timeline != null && timeline.getVideo() != null) {
            playerView.onHostResume();
        }
    }

    public void onBackPressed() {
        if (playerView != null) {
            // Stops the player when the host goes back.
            playerView.hideAndStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only for a post with a video.
        if (playerView != null && timeline != null && timeline.getVideo() != null) {
            playerView.onHostResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.onHostPause();
        }
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the composite usable if the view is created again.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** One comment under the post: who wrote it, what, its first replies and the count of the rest. */
    private static class CommentBinder implements EmotionItemBinder<TimelineItem> {
        @Override
        public int getLayoutId() {
            return TimelineResources.LayoutRes.detailCommentItem;
        }

        @Override
        public void convert(SectionViewHolder holder, TimelineItem item, int position) {
            DetailReplyList.DetailReply reply = (DetailReplyList.DetailReply) item.get();
            holder.setText(TimelineResources.Id.commentName, reply.replierNickname);
            ((BxTimeLineHotLayout) holder.getView(TimelineResources.Id.commentContent))
                    .setReplyContent(null, false, reply.content, reply.aiteInfoDTOList, null, reply);
            ViewGroup lines = holder.getView(R.id.commentReplyLines);
            // Rows are recycled, so the old reply lines are removed before this comment's lines
            // are added.
            lines.removeAllViews();
            int shown = 0;
            if (reply.subReplies != null) {
                for (SubReplies sub : reply.subReplies) {
                    BxTimeLineHotLayout line = new BxTimeLineHotLayout(lines.getContext());
                    line.setReplyContent(sub, false, sub.content, sub.aiteInfoDTOList, null, reply);
                    lines.addView(line);
                    shown++;
                }
            }
            // The label shows the total reply count.
            holder.setText(R.id.commentReplyCount, "共" + reply.replyCount + "条回复");
            // Shown only when fewer replies are listed than the total; e.g. 2 lines of 5.
            holder.setVisible(R.id.commentReplyCount, reply.replyCount > shown);
            // The replies area shows when there is at least one line or some replies are not
            // listed.
            holder.setVisible(R.id.commentReplies, shown > 0 || reply.replyCount > shown);
            // Makes the Reply button report a child click, which onCommentClick handles.
            holder.addOnClickListener(R.id.commentReply);
        }
    }
}
