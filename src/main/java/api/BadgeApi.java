/*
 * Builds the red-dot hidden report: reportHidden puts tagId and version into a request body via
 * RequestParam, posts it through the Service obtained from ApiServiceManager, and delivers the
 * result using ioToMain.
 */
package api;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Red-dot requests: tells the server that the user has seen (hidden) a badge version.
 */
public class BadgeApi {
    /**
     * The service host is fixed by this annotation.
     */
    @Host("https://api.service.example")
    interface Service {
        @POST("/reddot/badge/hidden")
        Flowable<ResponseResult<Object>> reportHidden(@Body RequestBody body);
    }

    public static Flowable<ResponseResult<Object>> reportHidden(String tagId, String version) {
        // Both values go into the body under the keys "tagId" and "version".
        return ApiServiceManager.getInstance().obtainService(Service.class)
                .reportHidden(RequestParam.paramBuilder()
                        .putParam("tagId", tagId)
                        .putParam("version", version)
                        .build().getRequestBody())
                .compose(RxSchedulers.ioToMain());
    }
}
