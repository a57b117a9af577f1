/*
 * Declares the publish, pre-publish check, latest city list and timeline detail endpoints as POST
 * calls that each return a Flowable of ResponseResult. TimelineRepository obtains it through its
 * getService method and adds scheduler composition before handing results to callers.
 */
package comment;

import com.bx.basetimeline.repository.model.CreateTimelinePreBean;
import com.bx.basetimeline.repository.model.CreateTimelineRequest;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.dynamic.LatestResponse;
import com.bx.basetimeline.repository.model.publish.CreateTimelinePreRequestModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All four endpoints share this Host, while TimelineService declares a different one, so moving a
 * method between the two interfaces changes which server receives it.
 */
@Host("https://gateway.app.example")
public interface PublishService {

    /**
     * 发布动态
     */
    @POST("content/common/v2/timeline/publish")
    Flowable<ResponseResult<TimelineBean>> publish(@Body CreateTimelineRequest body);

    /**
     * 发表前询问前置条件
     */
    @POST("content/common/v1/timeline/publish/pre")
    Flowable<ResponseResult<CreateTimelinePreBean>> prePublish(@Body CreateTimelinePreRequestModel body);

    /**
     * 获取最新动态列表
     */
    @POST("content/common/recommend/v1/timeline/city/list")
    Flowable<ResponseResult<LatestResponse>> fetchLatestCity(@Body RequestBody body);

    /**
     * 获取动态详情
     */
    @POST("content/common/v2/common/timeline/detail")
    Flowable<ResponseResult<TimelineBean>> fetchTimelineDetail(@Body RequestBody body);
}
