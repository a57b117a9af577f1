/*
 * Static entry points for timeline features such as detail, publishing, replies, praise, deletion
 * and user lists. Each method packs its arguments into a request body with the RequestParam
 * builder, or sends a model object directly, then calls PublishService or TimelineService obtained
 * from ApiServiceManager. It composes the result with SchedulerTransformers.flowableIoMain and
 * returns the Flowable without subscribing, so nothing is sent until the caller subscribes. No
 * state is kept between calls, and apart from setting dongtaiType in publishTimeline no method
 * changes its arguments.
 */
package comment;

import android.text.TextUtils;

import com.bx.basetimeline.repository.model.CommentDetail;
import com.bx.basetimeline.repository.model.CreateTimelinePreBean;
import com.bx.basetimeline.repository.model.CreateTimelineRequest;
import com.bx.basetimeline.repository.model.DetailLoveList;
import com.bx.basetimeline.repository.model.DetailReplyList;
import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.PraiseResponse;
import com.bx.basetimeline.repository.model.ReplyImageItem;
import com.bx.basetimeline.repository.model.SubReplies;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.UserSearchBO;
import com.bx.basetimeline.repository.model.dynamic.LatestResponse;
import com.bx.basetimeline.repository.model.publish.CreateTimelinePreRequestModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.model.PageModel;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationServiceHelper;

import io.reactivex.Flowable;

import java.util.List;

import app.device.info.CollectionUtils;
import reactive.SchedulerTransformers;

/**
 * Has no fields and only static methods, so calls are independent and may be made in any order.
 */
public class TimelineRepository {


    /**
     * Looks up the service on every call rather than caching it. fetchTimeline, publishTimeline,
     * prePublish and fetchLatestCity use it, while the other methods request TimelineService
     * directly.
     */
    private static PublishService getService() {
        AppMethodBeat.i(117728);
        PublishService service = ApiServiceManager.getInstance().obtainService(PublishService.class);
        AppMethodBeat.o(117728);
        return service;
    }

    /**
     * 获取动态详情
     */
    public static Flowable<ResponseResult<TimelineBean>> fetchTimeline(String timelineId, int sourceType) {
        AppMethodBeat.i(117740);
        // Only timelineId is put into the body. The built RequestParam is turned into an okhttp
        // RequestBody for the @Body parameter, as in every RequestParam-based method below.
        Flowable<ResponseResult<TimelineBean>> flowable = getService().fetchTimelineDetail(RequestParam.paramBuilder()
                .putParam("timelineId", timelineId)
                .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117740);
        return flowable;
    }

    /**
     * 发布动态
     */
    public static Flowable<ResponseResult<TimelineBean>> publishTimeline(CreateTimelineRequest request) {
        AppMethodBeat.i(117748);
        // The three emptiness checks feed the classification below. TextUtils.isEmpty treats a
        // null string like an empty one, and CollectionUtils.isEmpty handles the image list.
        boolean isTextEmpty = TextUtils.isEmpty(request.getContent());
        boolean isCoverImageEmpty = CollectionUtils.isEmpty(request.getImageItemList());
        boolean isVideoEmpty = TextUtils.isEmpty(request.getVideoUrl());
        int dongtaiType;
        // Text decides the upper or lower group, and images are checked before video, so images
        // win when both are present. Examples: text, images and a video gives 1; text and video
        // gives 2; text only gives 3; images only gives 4; video only gives 5; nothing gives 0.
        if (!isTextEmpty) {
            if (!isCoverImageEmpty) {
                dongtaiType = 1;
            } else if (!isVideoEmpty) {
                dongtaiType = 2;
            } else {
                dongtaiType = 3;
            }
        } else {
            if (!isCoverImageEmpty) {
                dongtaiType = 4;
            } else if (!isVideoEmpty) {
                dongtaiType = 5;
            } else {
                dongtaiType = 0;
            }
        }
        // Written back onto the caller's own request object before sending, so callers need not
        // set dongtaiType and will see it changed afterwards.
        request.setDongtaiType(dongtaiType);
        Flowable<ResponseResult<TimelineBean>> publish = getService().publish(request)
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117748);
        return publish;
    }


    /**
     * 动态下新增评论
     */
    public static Flowable<ResponseResult<SubReplies>> addReply(String commentId, String timelineId, String userId, String content, List<MentionFriendItemVO> atFriendList
            , List<ReplyImageItem> imageItemList) {
        AppMethodBeat.i(117755);
        // The argument userId is sent under the key "replyId" and the mention list under
        // "aiteInfos". The two lists are handed to putParam as objects rather than strings.
        Flowable<ResponseResult<SubReplies>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .addReply(RequestParam.paramBuilder()
                        .putParam("commentId", commentId)
                        .putParam("timelineId", timelineId)
                        .putParam("replyId", userId)
                        .putParam("content", content)
                        .putParam("aiteInfos", atFriendList)
                        .putParam("imageItemList", imageItemList)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117755);
        return flowable;
    }

    /**
     * 获取动态评论列表
     */
    public static Flowable<ResponseResult<DetailReplyList>> fetchReplyList(String timelineId, String stickyCommentId, String anchor) {
        AppMethodBeat.i(117758);
        // timelineId, stickyCommentId and anchor are forwarded under the same key names, with no
        // checks on empty or null values.
        Flowable<ResponseResult<DetailReplyList>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .fetchReplyList(RequestParam.paramBuilder()
                        .putParam("timelineId", timelineId)
                        .putParam("stickyCommentId", stickyCommentId)
                        .putParam("anchor", anchor)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117758);
        return flowable;
    }

    /**
     * 获取评论详情列表
     */
    public static Flowable<ResponseResult<CommentDetail>> fetchCommentDetail(String commentId, String timelineId, String anchor, String stickyReplyId) {
        AppMethodBeat.i(117762);
        // Like fetchReplyList but keyed by commentId as well, with stickyReplyId forwarded
        // unchanged.
        Flowable<ResponseResult<CommentDetail>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .fetchCommentDetail(RequestParam.paramBuilder()
                        .putParam("commentId", commentId)
                        .putParam("timelineId", timelineId)
                        .putParam("anchor", anchor)
                        .putParam("stickyReplyId", stickyReplyId)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117762);
        return flowable;
    }

    /**
     * Sends uid as "toUid" and iconId as "itemId". Latitude and longitude become strings by
     * concatenation with "", so a latitude of 31.2 is sent as "31.2".
     */
    public static Flowable<ResponseResult<PageModel<TimelineBean>>> fetchTimelineList(String uid, String anchor, int listType,
                                                                                 int enterType, String iconId,
                                                                                 String timelineId, String sourceType) {

        AppMethodBeat.i(117770);
        // The location is read when this method runs, not when the Flowable is subscribed, so a
        // Flowable built earlier carries the coordinates from the moment it was created.
        Location location = LocationServiceHelper.getLocationService().getLocation();
        Flowable<ResponseResult<PageModel<TimelineBean>>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .fetchTimelineList(RequestParam.paramBuilder()
                        .putParam("toUid", uid)
                        .putParam("listType", listType)
                        .putParam("lat", location.getLatitude() + "")
                        .putParam("lng", location.getLongitude() + "")
                        .putParam("anchor", anchor)
                        .putParam("pageSize", enterType + "")
                        .putParam("itemId", iconId)
                        .putParam("timelineId", timelineId)
                        .putParam("sourceType", sourceType)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117770);
        return flowable;
    }

    /**
     * 发表前询问前置条件
     */
    public static Flowable<ResponseResult<CreateTimelinePreBean>> prePublish(CreateTimelinePreRequestModel requestModel) {
        AppMethodBeat.i(117789);
        // The model object itself is the body here, unlike the RequestParam-built bodies
        // elsewhere, so its fields define the request keys.
        Flowable<ResponseResult<CreateTimelinePreBean>> flowable = getService()
                .prePublish(requestModel).compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117789);
        return flowable;
    }


    /**
     * 点赞
     */
    public static Flowable<ResponseResult<PraiseResponse>> praiseTimeline(String timelineId, boolean praiseFlag) {
        AppMethodBeat.i(117797);
        // Delegates to changePraise with a null iconId, so both entry points share one endpoint
        // and one key layout.
        Flowable<ResponseResult<PraiseResponse>> result = changePraise(timelineId, praiseFlag, null);
        AppMethodBeat.o(117797);
        return result;
    }

    public static Flowable<ResponseResult<PraiseResponse>> changePraise(String timelineId, boolean praiseFlag, String iconId) {

        AppMethodBeat.i(117804);
        // The boolean praiseFlag goes under "praise". iconId is null when reached through
        // praiseTimeline.
        Flowable<ResponseResult<PraiseResponse>> result = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .changePraise(RequestParam.paramBuilder()
                        .putParam("timelineId", timelineId)
                        .putParam("praise", praiseFlag)
                        .putParam("iconId", iconId)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117804);
        return result;
    }

    //删除动态
    public static Flowable<ResponseResult<Boolean>> deleteTimeline(String timelineId) {

        AppMethodBeat.i(117806);
        // Sends only timelineId and returns the server's Boolean result wrapped in ResponseResult.
        Flowable<ResponseResult<Boolean>> result = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .deleteTimeline(RequestParam.paramBuilder()
                        .putParam("timelineId", timelineId)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117806);
        return result;
    }

    /**
     * 获取点赞列表
     */
    public static Flowable<ResponseResult<DetailLoveList>> fetchPraiseList(String timelineId, String anchorId) {

        AppMethodBeat.i(117809);
        // The argument anchorId is sent under the key "anchor".
        Flowable<ResponseResult<DetailLoveList>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .fetchPraiseList(RequestParam.paramBuilder()
                        .putParam("timelineId", timelineId)
                        .putParam("anchor", anchorId)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117809);
        return flowable;
    }

    /**
     * 删除评论
     */
    public static Flowable<ResponseResult<Boolean>> deleteReply(String timelineId, String replyId) {

        AppMethodBeat.i(117812);
        // Sends both timelineId and replyId. The reply is named by replyId, and timelineId
        // accompanies it.
        Flowable<ResponseResult<Boolean>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .deleteReply(RequestParam.paramBuilder()
                        .putParam("timelineId", timelineId)
                        .putParam("replyId", replyId)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117812);
        return flowable;
    }

    /**
     * 点赞子评论
     */
    public static Flowable<ResponseResult<Boolean>> praiseReply(String replyId, boolean flag) {

        AppMethodBeat.i(117816);
        // The boolean flag is sent under the key "status", not "praise" as in changePraise.
        Flowable<ResponseResult<Boolean>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .praiseReply(RequestParam.paramBuilder()
                        .putParam("replyId", replyId)
                        .putParam("status", flag)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117816);
        return flowable;
    }

    /**
     * 查看用户可见名单
     */
    public static Flowable<ResponseResult<PageModel<UserSearchBO>>> fetchVisibleUsers(int operation, String anchor, int pageSize) {

        AppMethodBeat.i(117825);
        // operation goes under "type" and pageSize under "limit", whereas searchUsers sends its
        // page size under "pageSize".
        Flowable<ResponseResult<PageModel<UserSearchBO>>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .fetchVisibleUsers(RequestParam.paramBuilder()
                        .putParam("type", operation)
                        .putParam("anchor", anchor)
                        .putParam("limit", pageSize)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117825);
        return flowable;
    }

    /**
     * 搜索用户
     */
    public static Flowable<ResponseResult<PageModel<UserSearchBO>>> searchUsers(String key, String anchor, int pageSize) {

        AppMethodBeat.i(117831);
        // The search text is sent under "keyword", together with the anchor and page size.
        Flowable<ResponseResult<PageModel<UserSearchBO>>> flowable = ApiServiceManager.getInstance().obtainService(TimelineService.class)
                .searchUsers(RequestParam.paramBuilder()
                        .putParam("keyword", key)
                        .putParam("anchor", anchor)
                        .putParam("pageSize", pageSize)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117831);
        return flowable;
    }

    public static Flowable<ResponseResult<LatestResponse>> fetchLatestCity(int page, int size) {
        AppMethodBeat.i(117840);
        // page and size are boxed explicitly and sent as "pageNo" and "pageSize". The call goes
        // through PublishService rather than TimelineService.
        Flowable<ResponseResult<LatestResponse>> monitorOrderContent = getService().fetchLatestCity(RequestParam.paramBuilder()
                .putParam("pageNo", Integer.valueOf(page))
                .putParam("pageSize", Integer.valueOf(size)).build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(117840);
        return monitorOrderContent;
    }
}
