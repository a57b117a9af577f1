/*
 * Declares the user account endpoints of the gateway as Retrofit POST calls returning Flowables of
 * ResponseResult; UserService builds their bodies and applies scheduling. Some calls take no body
 * and some a RequestBody built from RequestParam. updateAlias and updateSetting take typed request
 * objects, which the configured converter serializes.
 */
package aboutme.api

import com.mt.aboutme.net.request.SetAliasRequest
import com.mt.aboutme.net.request.UpdateSettingRequest
import com.mt.aboutme.net.response.AboutUsConfig
import com.mt.aboutme.net.response.MineInfo
import com.mt.aboutme.net.response.PermissionSetting
import com.mt.aboutme.net.response.SettingInfo
import com.mt.aboutme.net.response.UserDetailInfo
import com.mt.aboutme.net.response.UserProfileMo
import com.mt.aboutme.setting.api.BlackListItem
import com.mt.repository.model.PageModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface UserApi {

    /**
     * These paths start with a slash, so Retrofit resolves them from the host root and drops any
     * path on the base URL. The paths in FollowApi are relative instead.
     */
    @POST("/commonUser/query/user/profile")
    fun getUserProfile(): Flowable<ResponseResult<UserProfileMo>>

    /**
     * @see SetAliasRequest
     */
    @POST("/commonUser/relation/update/alias")
    fun updateAlias(@Body request: SetAliasRequest?): Flowable<ResponseResult<String>>

    @POST("/commonUser/switch/update")
    fun updateSetting(@Body request: UpdateSettingRequest): Flowable<ResponseResult<Boolean>>

    @POST("/commonUser/query/user/detail")
    fun getUserDetail(@Body request: RequestBody?): Flowable<ResponseResult<UserDetailInfo>>

    @POST("/commonUser/query/user/home")
    fun getUserHome(): Flowable<ResponseResult<MineInfo>>

    @POST("/commonUser/avatar/update")
    fun updateAvatar(@Body request: RequestBody): Flowable<ResponseResult<String>>

    @POST("/commonUser/setting/aboutUs")
    fun getAboutUs(): Flowable<ResponseResult<AboutUsConfig>>

    @POST("/commonUser/profile/update")
    fun updateProfile(@Body request: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/commonUser/privacy/privilege/settings")
    fun getPrivacySettings(): Flowable<ResponseResult<List<PermissionSetting>>>

    @POST("/commonUser/query/page/menu")
    fun getPageMenu(@Body request: RequestBody?): Flowable<ResponseResult<List<SettingInfo>>>

    /**
     * This endpoint serves both blocking and unblocking: UserService.updateBlockState sends an
     * action integer in the body that selects which one.
     */
    @POST("/commonUser/relation/v1/black")
    fun addToBlackList(@Body request: RequestBody?): Flowable<ResponseResult<String>>

    /**
     * Returns a page of BlackListItem. UserService pages it with anchor and size only, without the
     * star field that the relation lists send.
     */
    @POST("/commonUser/relation/v1/query/black/list")
    fun getBlackList(@Body request: RequestBody?): Flowable<ResponseResult<PageModel<BlackListItem>>>
}
