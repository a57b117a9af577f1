/*
 * Declares user-profile endpoints as a Retrofit interface with the same Host annotation as
 * PassportApi; each call posts a body and emits one ResponseResult through a Flowable once
 * subscribed.
 */
package app.login.auth

import com.mt.login.repository.model.CreateInfoModel
import com.mt.login.repository.model.EditPwdRequest
import com.mt.login.repository.model.RecommendUserInfo
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host(value = "https://api.service.example")
interface UserInfoApi {
    @POST("/commonUser/user/create")
    fun createUserInfo(@Body body: RequestBody): Flowable<ResponseResult<CreateInfoModel>>

    @POST("/commonUser/user/nickname/is/exists")
    fun checkNicknameExists(@Body body: RequestBody): Flowable<ResponseResult<String>>

    @POST("/commonUser/query/recommended/userInfo")
    fun queryRecommendedUserInfo(@Body body: RequestBody): Flowable<ResponseResult<RecommendUserInfo>>

    @POST("/commonUser/query/recommended/nickname")
    fun queryRecommendedNickname(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * Takes a typed EditPwdRequest instead of a prebuilt RequestBody, and its path sits under
     * passport although it is declared here.
     */
    @POST("/passport/account/v2/edit")
    fun editPassword(@Body body: EditPwdRequest): Flowable<ResponseResult<Boolean>>
}
