/*
 * Fetches the client app config from the server as a single JSON object, sending a request built
 * from an empty parameter set.
 */
package cv;

import com.alibaba.fastjson.JSONObject;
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
 * The client config (one JSON object of settings), fetched with an empty request.
 */
@Host("https://api.service.example")
public interface ConfigApi {
    @POST("/config/client/appconfig")
    Flowable<ResponseResult<JSONObject>> postConfig(@Body RequestBody body);

    /**
     * The post is composed with RxSchedulers.ioToMain, and the ResponseResult wrapper reaches the
     * caller unopened. Nothing is sent until the caller subscribes.
     */
    static Flowable<ResponseResult<JSONObject>> requestConfig() {
        return ApiServiceManager.getInstance().obtainService(ConfigApi.class)
                .postConfig(RequestParam.paramBuilder().build().getRequestBody())
                .compose(RxSchedulers.ioToMain());
    }
}
