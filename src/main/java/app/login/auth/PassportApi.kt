/*
 * Declares the passport endpoints as a Retrofit interface. Each method maps to one path and
 * returns a Flowable of ResponseResult whose payload is the model in angle brackets. Most methods
 * take a prebuilt RequestBody, so callers decide the serialization, while bindThirdParty takes a
 * typed ThirdBindReq. The HTTP call runs when the Flowable is subscribed.
 */
package app.login.auth

import com.mt.login.repository.model.CheckCodeModel
import com.mt.login.repository.model.CountryResult
import com.mt.login.repository.model.OauthBean
import com.mt.login.repository.model.SendCodeModel
import com.mt.login.repository.model.ThirdBindReq
import com.mt.repository.model.LoginResponseModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@Host(value = "https://api.service.example")
interface PassportApi {
    /**
     * 三方登录绑定手机号
     */
    @POST("/passport/register/v1/union/gt")
    fun bindThirdParty(@Body body: ThirdBindReq): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 验证码校验
     */
    @POST("/passport/verification/v2/check")
    fun checkVerifyCode(@Body body: RequestBody): Flowable<ResponseResult<CheckCodeModel>>

    /**
     * 验证码登录接口
     */
    @POST("/passport/login/v2/code")
    fun loginByVerifyCode(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 三方登录接口
     */
    @POST("/passport/login/v1/union")
    fun loginByUnion(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * Posts a caller-built body to the mobile login path and returns the same LoginResponseModel
     * result as the other login calls.
     */
    @POST("/passport/login/v1/mobile")
    fun loginByMobile(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * Same result type as the other logins, posted to the gt login path.
     */
    @POST("/passport/login/v1/gt/login")
    fun loginByGt(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 三方登录注册接口
     */
    @POST("/passport/register/v1/union")
    fun registerByUnion(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>

    /**
     * 通用发送验证码
     */
    @POST("/passport/verification/v2/send")
    fun sendVerifyCode(@Body body: RequestBody): Flowable<ResponseResult<SendCodeModel>>

    /**
     * This is the only GET here: it sends no body and returns the country code list.
     */
    @GET("/passport/register/mobile/nationalCode")
    fun getCountryCodes(): Flowable<ResponseResult<CountryResult>>

    @POST("passport/oauth/v1/oauthKey")
    fun getOauthKey(@Body body: RequestBody): Flowable<ResponseResult<OauthBean>>
}
