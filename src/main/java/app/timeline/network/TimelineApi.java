/*
 * Retrofit declaration of the timeline list endpoint, returning a Flowable of a paged result.
 */
package app.timeline.network;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.mt.repository.model.PageModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.app.example")
public interface TimelineApi {

    /**
     * Takes a body the caller has already serialized; the response wraps a page of TimelineBean
     * items.
     */
    @POST("content/v1/teenager/timeline/list")
    Flowable<ResponseResult<PageModel<TimelineBean>>> postTimelineList(@Body RequestBody requestBody);
}
