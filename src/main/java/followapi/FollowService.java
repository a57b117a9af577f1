/*
 * Declares the single follow endpoint, which takes a prebuilt RequestBody and returns the server's
 * String result wrapped in ResponseResult.
 */
package followapi;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uses the same Host value as PublishService, not the one on TimelineService.
 */
@Host("https://gateway.app.example")
public interface FollowService {

    /**
     * 关注用户
     *
     * @param body body
     * @return Flowable<ResponseResult<String>>
     */
    @POST("/commonUser/relation/v1/follow")
    Flowable<ResponseResult<String>> follow(@Body RequestBody body);

}
