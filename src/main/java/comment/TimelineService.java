/*
 * Declares the reply, comment detail, user timeline list, praise, deletion, visibility list and
 * user search endpoints as POST calls. Each takes a prebuilt okhttp RequestBody and returns a
 * Flowable of ResponseResult, so the request key names are chosen in TimelineRepository, not here.
 */
package comment;

import com.bx.basetimeline.repository.model.CommentDetail;
import com.bx.basetimeline.repository.model.DetailLoveList;
import com.bx.basetimeline.repository.model.DetailReplyList;
import com.bx.basetimeline.repository.model.PraiseResponse;
import com.bx.basetimeline.repository.model.SubReplies;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.UserSearchBO;
import com.mt.repository.model.PageModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All eleven endpoints in this interface share this Host. Changing it moves every reply, praise,
 * delete and list call together.
 */
@Host("https://api.app.example")
public interface TimelineService {

    /**
     * 动态下新增评论
     */
    @POST("content/v1/timeline/reply/add")
    Flowable<ResponseResult<SubReplies>> addReply(@Body RequestBody body);

    /**
     * 获取评论列表
     */
    @POST("content/v1/timeline/reply/list")
    Flowable<ResponseResult<DetailReplyList>> fetchReplyList(@Body RequestBody body);

    /**
     * 获取评论详情列表
     */
    @POST("content/v1/timeline/reply/detail/list")
    Flowable<ResponseResult<CommentDetail>> fetchCommentDetail(@Body RequestBody body);

    /**
     * 获取用户动态列表
     */
    @POST("/content/v1/common/timeline/list")
    Flowable<ResponseResult<PageModel<TimelineBean>>> fetchTimelineList(@Body RequestBody body);

    /**
     * 点赞
     */
    @POST("content/v1/timeline/praise/change")
    Flowable<ResponseResult<PraiseResponse>> changePraise(@Body RequestBody body);

    /**
     * 删除动态
     */
    @POST("content/v1/timeline/delete")
    Flowable<ResponseResult<Boolean>> deleteTimeline(@Body RequestBody body);


    /**
     * 获取点赞列表
     */
    @POST("content/v1/timeline/praise/list")
    Flowable<ResponseResult<DetailLoveList>> fetchPraiseList(@Body RequestBody body);

    /**
     * 删除评论
     */
    @POST("content/v1/timeline/reply/delete")
    Flowable<ResponseResult<Boolean>> deleteReply(@Body RequestBody body);

    /**
     * 点赞子评论
     */
    @POST("content/v1/reply/praise")
    Flowable<ResponseResult<Boolean>> praiseReply(@Body RequestBody body);


    /**
     * 查看用户可见名单
     */
    @POST("content/v1/visibility/user/list")
    Flowable<ResponseResult<PageModel<UserSearchBO>>> fetchVisibleUsers(@Body RequestBody body);


    /**
     * 搜索用户
     */
    @POST("/search/v1/im")
    Flowable<ResponseResult<PageModel<UserSearchBO>>> searchUsers(@Body RequestBody body);

}
