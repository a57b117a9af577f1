/*
 * Retrofit declaration of a single POST call that fetches the client app config from the host
 * named by its @Host annotation.
 */
package app.config

import com.alibaba.fastjson.JSONObject
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface AppConfigApi {
    @POST("/config/client/appconfig")
    fun postAppConfig(@Body requestBody: RequestBody): Flowable<ResponseResult<JSONObject>>
}
