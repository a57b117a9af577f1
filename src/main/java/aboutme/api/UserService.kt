/*
 * Wraps the UserApi and nested AccountApi calls used by the about-me screens, building bodies and
 * returning Flowables that deliver on the main thread. Every method fetches its service from the
 * ApiServiceManager singleton, wraps any arguments in a RequestParam or a typed request, calls the
 * endpoint and composes RxSchedulers.ioToMain. The AppMethodBeat i call opens and the o call
 * inside apply closes with the same id while the Flowable is only being built; nothing is sent
 * until a caller subscribes. AccountApi carries a @Host value different from UserApi's.
 */
package aboutme.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.ThirdPartyAccount
import com.mt.aboutme.net.request.SetAliasRequest
import com.mt.aboutme.net.request.UpdateSettingRequest
import com.mt.aboutme.net.response.AboutUsConfig
import com.mt.aboutme.net.response.OpenPushTip
import com.mt.aboutme.net.response.PermissionSetting
import com.mt.aboutme.net.response.SettingInfo
import com.mt.aboutme.net.response.UserDetailInfo
import com.mt.aboutme.net.response.UserProfileMo
import com.mt.aboutme.net.response.MineInfo
import com.mt.aboutme.setting.api.BlackListItem
import com.mt.repository.model.PageModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import user.UserManager

object UserService {

    /**
     * JvmStatic lets Java callers write UserService.getUserHome() without going through INSTANCE;
     * the same holds for the other annotated methods.
     */
    @JvmStatic
    fun getUserHome(): Flowable<ResponseResult<MineInfo>> {
        AppMethodBeat.i(85534)
        return ApiServiceManager.getInstance().obtainService(UserApi::class.java).getUserHome()
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85534)
            }
    }

    /**
     * A null toUid is handed to putParam as is, so what the body then holds depends on
     * RequestParam.
     */
    fun getUserDetail(toUid: String?): Flowable<ResponseResult<UserDetailInfo>> {
        AppMethodBeat.i(85542)
        val request = ApiServiceManager
            .getInstance()
            .obtainService(UserApi::class.java)
        val params = RequestParam
            .paramBuilder()
            .putParam("toUid", toUid)
            .build()
        return request
            .getUserDetail(params.requestBody)
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85542)
            }
    }

    fun getUserProfile(): Flowable<ResponseResult<UserProfileMo>> {
        AppMethodBeat.i(85551)
        return ApiServiceManager
            .getInstance()
            .obtainService(UserApi::class.java)
            .getUserProfile()
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85551)
            }
    }

    /**
     * The body carries only the url string, so the image itself is not sent here.
     */
    fun updateAvatar(url: String?): Flowable<ResponseResult<String>> {
        AppMethodBeat.i(85559)
        val userApi = ApiServiceManager
            .getInstance()
            .obtainService(UserApi::class.java)
        val params = RequestParam
            .paramBuilder()
            .putParam("url", url)
            .build()
        return userApi
            .updateAvatar(params.requestBody)
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85559)
            }
    }

    /**
     * @param key 要更新的资料字段
     * @param value key对应的值
     */
    fun updateProfile(key: String?, value: String?): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(85563)
        val request = ApiServiceManager
            .getInstance()
            .obtainService(UserApi::class.java)
        // Both key and value go out as strings whatever the field is, and nothing here checks that
        // the key names a field the server knows.
        val param = RequestParam
            .paramBuilder()
            .putParam("key", key)
            .putParam("value", value)
            .build()

        return request.updateProfile(param.requestBody)
            .compose(
                RxSchedulers.ioToMain()
            )
            .apply {
                AppMethodBeat.o(85563)
            }
    }

    /**
     * Sends UserManager's accId under the token field, read at the moment this method runs.
     * Whatever accId holds then is what the server receives, so calling this after local account
     * state changes sends the new value.
     */
    fun logout(): Flowable<ResponseResult<String>> {
        AppMethodBeat.i(85570)
        val requestParam = RequestParam.paramBuilder()
            .putParam("token", UserManager.getInstance().accId)
            .build()

        val requestBody = requestParam.requestBody
        return ApiServiceManager
            .getInstance()
            .obtainService(AccountApi::class.java)
            .logout(requestBody)
            .compose(
                RxSchedulers.ioToMain()
            )
            .apply {
                AppMethodBeat.o(85570)
            }
    }

    @JvmStatic
    fun getOpenPushTip(): Flowable<ResponseResult<OpenPushTip>> {
        AppMethodBeat.i(85573)
        return ApiServiceManager
            .getInstance()
            .obtainService(AccountApi::class.java)
            .getOpenPushTip()
            .compose(
                RxSchedulers.ioToMain()
            )
            .apply {
                AppMethodBeat.o(85573)
            }
    }

    @JvmStatic
    fun getPageMenu(pageKey: String): Flowable<ResponseResult<List<SettingInfo>>> {
        AppMethodBeat.i(85578)
        val userApi = ApiServiceManager
            .getInstance()
            .obtainService(UserApi::class.java)

        val params = RequestParam
            .paramBuilder()
            .putParam("pageKey", pageKey)
            .build()

        return userApi
            .getPageMenu(params.requestBody)
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85578)
            }
    }

    /**
     * Unlike most calls here, this sends a typed UpdateSettingRequest instead of a RequestParam
     * body. The field names on the wire therefore come from that class and the converter.
     */
    @JvmStatic
    fun updateSetting(key:String, value: String): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(85582)
        return ApiServiceManager
            .getInstance()
            .obtainService(UserApi::class.java)
            .updateSetting(UpdateSettingRequest(
                key,
                value
            ))
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85582)
            }
    }

    /**
     * Takes no arguments and posts with no body; the config is returned as the server sends it.
     */
    fun getAboutUs(): Flowable<ResponseResult<AboutUsConfig>> {
        AppMethodBeat.i(85587)
        return ApiServiceManager
            .getInstance()
            .obtainService(UserApi::class.java)
            .getAboutUs()
            .compose(
                RxSchedulers.ioToMain()
            ).apply {
                AppMethodBeat.o(85587)
            }
    }

    fun getPrivacySettings(): Flowable<ResponseResult<List<PermissionSetting>>> {
        AppMethodBeat.i(85592)
        return ApiServiceManager
                .getInstance()
                .obtainService(UserApi::class.java)
                .getPrivacySettings()
                .compose(
                        RxSchedulers.ioToMain()
                ).apply {
                    AppMethodBeat.o(85592)
                }
    }

    /**
     * Bound accounts come from a GET on AccountApi with no parameters, and the result list is
     * passed through unfiltered.
     */
    fun getThirdPartyAccounts(): Flowable<ResponseResult<List<ThirdPartyAccount>>>? {
        AppMethodBeat.i(85596)
        return ApiServiceManager
                .getInstance()
                .obtainService(AccountApi::class.java)
                .getBoundAccounts()
                .compose(
                        RxSchedulers.ioToMain()
                ).apply {
                    AppMethodBeat.o(85596)
                }
    }

    /**
     * 设置 & 取消拉黑接口
     */
    fun updateBlockState(toUid: String?, action: Int): Flowable<ResponseResult<String>> {
        AppMethodBeat.i(85602)
        val api = ApiServiceManager.getInstance().obtainService(UserApi::class.java)

        // Both blocking and unblocking post to addToBlackList. The action is sent as an integer
        // with no check here, so its allowed values are set by the server.
        val params = RequestParam.paramBuilder()
                        .putParam("toUid", toUid)
                        .putParam("action", action)
                        .build()
        return  api
                .addToBlackList(params.requestBody)
                .compose(
                        RxSchedulers.ioToMain()
                ).apply {
                    AppMethodBeat.o(85602)
                }
    }

    /**
     * Pages with anchor and size only. Unlike the relation lists, no star field is sent, and size
     * has no default.
     */
    fun getBlackList(anchor: String?, size: Int): Flowable<ResponseResult<PageModel<BlackListItem>>> {
        AppMethodBeat.i(85609)
        val api = ApiServiceManager.getInstance().obtainService(UserApi::class.java)

        val params = RequestParam.paramBuilder()
                .putParam("anchor", anchor)
                .putParam("size", size)
                .build()
        return api
                .getBlackList(params.requestBody)
                .compose(
                        RxSchedulers.ioToMain()
                ).apply {
                    AppMethodBeat.o(85609)
                }
    }

    /**
     * Passes the caller's SetAliasRequest through untouched, so its fields define the body.
     */
    @JvmStatic
    fun updateAlias(request: SetAliasRequest?): Flowable<ResponseResult<String>> {
        AppMethodBeat.i(85616)
        val api = ApiServiceManager.getInstance().obtainService(UserApi::class.java)
        return api.updateAlias(request).compose(RxSchedulers.ioToMain()).apply {
            AppMethodBeat.o(85616)
        }
    }

    @Host("https://api.service.example")
    interface AccountApi {

        /**
         * Two of these calls are GETs without parameters; logout is a POST with a body.
         */
        @GET("/passport/bind/v1/bind/list")
        fun getBoundAccounts(): Flowable<ResponseResult<List<ThirdPartyAccount>>>

        /**
         * This path has no leading slash, unlike its neighbours, so Retrofit resolves it relative
         * to the base URL's path rather than from the host root.
         */
        @POST("passport/v1/user/logout")
        fun logout(@Body body: RequestBody?) : Flowable<ResponseResult<String>>

        @GET("/msg/appkit/openpush/tip/config")
        fun getOpenPushTip(): Flowable<ResponseResult<OpenPushTip>>
    }
}
