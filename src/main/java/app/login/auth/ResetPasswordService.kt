/*
 * Declares the single POST endpoint that LoginApi.resetPassword calls, taking a raw request body
 * and returning a Flowable Boolean result.
 */
package app.login.auth

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.login.example")
 interface ResetPasswordService {
    @POST("/passport/account/v2/reset")
     fun resetPassword(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
