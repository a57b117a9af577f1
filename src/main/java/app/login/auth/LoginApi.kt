/*
 * Wraps the app's passport and user-info HTTP calls for login, verification codes, binding,
 * profile setup and password changes. Most methods follow one path: get a service interface from
 * ApiServiceManager, put the arguments into a RequestParam builder, pass its requestBody to one
 * service call, and apply RxSchedulers.ioToMain to the returned Flowable. The login methods share
 * buildExtParams, which merges device parameters with an optional activation flag. Device
 * identifiers from SmAntiFraud and DeviceInfo are added to the password, union and send-code
 * requests. The object holds no state of its own, so calls need no fixed order.
 */
package app.login.auth

import android.text.TextUtils

import com.bx.thirdparty.thirdLogin.OuterMarketTracker
import com.ishumei.smantifraud.SmAntiFraud
import com.mt.login.repository.model.CheckCodeModel
import com.mt.login.repository.model.CountryResult
import com.mt.login.repository.model.CreateInfoModel
import com.mt.login.repository.model.EditPwdRequest
import com.mt.login.repository.model.OauthBean
import com.mt.login.repository.model.RecommendUserInfo
import com.mt.login.repository.model.SendCodeModel
import com.mt.login.repository.model.ThirdBindReq
import com.mt.repository.model.LoginResponseModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.android.deviceinfo.DeviceInfoParams
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.yppEncode

import io.reactivex.Flowable

import app.device.info.ChatKeyBuilder
import app.device.info.DeviceInfo
import app.device.info.JsonUtils

import user.UserManager

 object LoginApi {

    /**
     * 验证验证码
     * @param verifyCode 验证码
     */
     fun checkVerifyCode(nationCode: String?, mobile: String?, mobileEnc: String?, verifyCode: String?, bizType: String?): Flowable<ResponseResult<CheckCodeModel>> {
        val accountApi = ApiServiceManager.getInstance().obtainService(PassportApi::class.java)
        // A null or empty mobile is sent as "" and is not encoded. Any other value is trimmed, has
        // its inner spaces removed, and is then passed to yppEncode. For example, " 138 0000 "
        // becomes "1380000" before encoding.
        val param = RequestParam.paramBuilder()
                .putParam("nationCode", nationCode)
                .putParam("mobile", if (TextUtils.isEmpty(mobile)) "" else mobile?.trim()?.replace(" ", "")?.yppEncode())
                .putParam("mobileEnc", mobileEnc)
                .putParam("verifyCode", verifyCode)
                .putParam("bizType", bizType).build()
        return accountApi.checkVerifyCode(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun loginByAuthToken(nationCode: String?, mobile: String?, mobileEnc: String?, authToken: String?, ext: Int?): Flowable<ResponseResult<LoginResponseModel>> {
        val accountApi = ApiServiceManager.getInstance().obtainService(PassportApi::class.java)
        // Unlike the verify-code methods, this one passes mobile to yppEncode untrimmed and even
        // when null. The body goes to the loginByVerifyCode endpoint.
        val param = RequestParam.paramBuilder()
                .putParam("nationCode", nationCode)
                .putParam("mobileEnc", mobileEnc)
                .putParam("mobile", mobile.yppEncode())
                .putParam("authToken", authToken)
                .putParam("ext", buildExtParams(ext)).build()
        return accountApi.loginByVerifyCode(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun loginByPassword(nationCode: String?, mobile: String?, password: String, ext: Int?): Flowable<ResponseResult<LoginResponseModel>> {
        val accountApi = ApiServiceManager.getInstance().obtainService(PassportApi::class.java)
        // The password is trimmed of every leading and trailing character at or below ' ', which
        // covers spaces and control characters. It is then passed through ChatKeyBuilder.encrypt.
        // The mobile is encoded with yppEncode, as in the other login calls.
        val param = RequestParam.paramBuilder()
                .putParam("nationCode", nationCode)
                .putParam("mobile", mobile.yppEncode())
                .putParam("password", ChatKeyBuilder.encrypt(password.trim { it <= ' ' }))
                .putParam("deviceId", SmAntiFraud.getDeviceId())
                .putParam("udid", DeviceInfo.getDeviceIdentifier())
                .putParam("ext", buildExtParams(ext)).build()
        return accountApi.loginByMobile(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun loginByUnion(unionKey: String?, unionType: String?, ext: Int?): Flowable<ResponseResult<LoginResponseModel>> {
        val accountApi = ApiServiceManager.getInstance().obtainService(PassportApi::class.java)
        // Sends the union key and type together with both device identifiers and the shared ext
        // map, which buildExtParams builds on each call.
        val param = RequestParam.paramBuilder()
                .putParam("unionKey", unionKey)
                .putParam("unionType", unionType)
                .putParam("deviceId", SmAntiFraud.getDeviceId())
                .putParam("udid", DeviceInfo.getDeviceIdentifier())
                .putParam("ext", buildExtParams(ext))
                .build()
        return accountApi.loginByUnion(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun loginByToken(token: String?, gyuid: String?, ext: Int?): Flowable<ResponseResult<LoginResponseModel>> {
        val accountApi = ApiServiceManager.getInstance().obtainService(PassportApi::class.java)
        // Token login posts to the loginByGt endpoint and attaches no device identifiers beyond
        // those inside the ext map.
        val param = RequestParam.paramBuilder()
                .putParam("token", token)
                .putParam("gyuid", gyuid)
                .putParam("ext", buildExtParams(ext))
                .build()
        return accountApi.loginByGt(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun bindMobileUnion(nationCode: String?, mobile: String?, authToken: String?, unionKey: String?, unionType: String?, forceBind: Boolean?, ext: Int?): Flowable<ResponseResult<LoginResponseModel>> {
        val accountApi = ApiServiceManager.getInstance().obtainService(PassportApi::class.java)
        // Links a mobile to a union account through the registerByUnion endpoint. forceBind is
        // passed as it is, so a null value reaches the builder unchanged.
        val param = RequestParam.paramBuilder()
                .putParam("nationCode", nationCode)
                .putParam("mobile", mobile.yppEncode())
                .putParam("authToken", authToken)
                .putParam("unionKey", unionKey)
                .putParam("unionType", unionType)
                .putParam("forceBind", forceBind)
                .putParam("ext", buildExtParams(ext))
                .build()
        return accountApi.registerByUnion(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun updateNickname(nickName: String?): Flowable<ResponseResult<String>> {
        val userApi = ApiServiceManager.getInstance().obtainService(UserInfoApi::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("nickname", nickName)
                .build()
        return userApi.checkNicknameExists(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun updateUserInfo(uid: String?, userId: String?, nickname: String?, avatar: String?, gender: String?, birthday: String?): Flowable<ResponseResult<CreateInfoModel>> {
        val userApi = ApiServiceManager.getInstance().obtainService(UserInfoApi::class.java)
        // Every profile field is forwarded as received, with no trimming or encoding, to
        // createUserInfo.
        val param = RequestParam.paramBuilder()
                .putParam("uid", uid)
                .putParam("userId", userId)
                .putParam("nickname", nickname)
                .putParam("avatar", avatar)
                .putParam("gender", gender)
                .putParam("birthday", birthday)
                .build()
        return userApi.createUserInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun resetPassword(nationCode: String?, mobile: String?, password: String?, authToken: String?): Flowable<ResponseResult<Boolean>> {
        // This call uses ResetPasswordService, whose @Host annotation sets its own base address.
        // mobile and password go into the body exactly as passed.
        val userApi = ApiServiceManager.getInstance().obtainService(ResetPasswordService::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("nationCode", nationCode)
                .putParam("mobile", mobile)
                .putParam("authToken", authToken)
                .putParam("password", password)
                .build()
        return userApi.resetPassword(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun fetchRecommendUsers(gender: String?): Flowable<ResponseResult<RecommendUserInfo>> {
        val userApi = ApiServiceManager.getInstance().obtainService(UserInfoApi::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("gender", gender)
                .build()
        return userApi.queryRecommendedUserInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun updateGender(gender: String?): Flowable<ResponseResult<String>> {
        val userApi = ApiServiceManager.getInstance().obtainService(UserInfoApi::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("gender", gender)
                .build()
        return userApi.queryRecommendedNickname(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun fetchCountryList(): Flowable<ResponseResult<CountryResult>> {
        // The request has no parameters. run makes the service the receiver, so getCountryCodes is
        // called on it directly.
        return ApiServiceManager.getInstance()
                .obtainService(PassportApi::class.java)
                .run {
                    getCountryCodes().compose(RxSchedulers.ioToMain())
                }
    }

     fun bindThirdParty(req: ThirdBindReq?): Flowable<ResponseResult<LoginResponseModel>> {
        // The request object is handed to the service as is, without the RequestParam builder.
        // Inside run, the service is the nearest implicit receiver, so bindThirdParty resolves to
        // the service's method rather than to this one. Renaming either method can change which
        // one is called.
        return ApiServiceManager.getInstance()
                .obtainService(PassportApi::class.java)
                .run {
                    bindThirdParty(req).compose(RxSchedulers.ioToMain())
                }
    }

     fun sendVerifyCode(nationCode: String?, mobile: String?,
                                mobileEnc: String?,
                                sendMode: String?,
                                bizType: String?,
                                rid: String?,
                                unionKey: String?,
                                unionType: String?,
                                forceBind: Boolean?): Flowable<ResponseResult<SendCodeModel>> {
        val accountApi = ApiServiceManager.getInstance().obtainService(PassportApi::class.java)
        // Uses the same mobile handling as checkVerifyCode, so an empty mobile is sent as "",
        // which leaves only mobileEnc to identify the number. deviceId and udid are attached here
        // as in the password and union logins.
        val param = RequestParam.paramBuilder()
                .putParam("nationCode", nationCode)
                .putParam("mobile", if (TextUtils.isEmpty(mobile)) "" else mobile?.trim()?.replace(" ", "")?.yppEncode())
                .putParam("mobileEnc", mobileEnc)
                .putParam("sendMode", sendMode)
                .putParam("bizType", bizType)
                .putParam("deviceId", SmAntiFraud.getDeviceId())
                .putParam("rid", rid)
                .putParam("unionKey", unionKey)
                .putParam("unionType", unionType)
                .putParam("forceBind", forceBind)
                .putParam("udid", DeviceInfo.getDeviceIdentifier())
                .build()
        return accountApi.sendVerifyCode(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    @JvmStatic
     fun fetchOauth(userId: String?, appCode: String?): Flowable<ResponseResult<OauthBean>> {
        val accountApi = ApiServiceManager.getInstance().obtainService(PassportApi::class.java)
        val param = RequestParam.paramBuilder()
                .putParam("userId", userId)
                .putParam("appCode", appCode)
                .build()
        return accountApi.getOauthKey(param.requestBody).compose(RxSchedulers.ioToMain())
    }

     /**
      * Builds a fresh map on each call, starting from DeviceInfoParams.createParams(), and returns
      * it to become the "ext" value of the login requests.
      */
     fun buildExtParams(ext: Int?): Map<String, Any> {
        return DeviceInfoParams.createParams().also {
            // A null ext leaves out the authActivate key entirely. ext = 1, for example, adds
            // authActivate = 1 as an Int.
            if (ext != null) {
                it["authActivate"] = ext
            }
            // Outer market tracking is only reported for the "bx-hw" build
            if (TextUtils.equals("bx-hw", EnvironmentService.getInstance().versionName)) it["outerMarketTrack"] = JsonUtils.toJson(OuterMarketTracker.getOuterMarketTrack())
        }
    }

    @JvmStatic
     fun editPassword(oldPassword: String?, newPassword: String?, authType: Int): Flowable<ResponseResult<Boolean>> {
        val userInfoApi = ApiServiceManager.getInstance().obtainService(UserInfoApi::class.java)
        // The request's uid is taken from UserManager's userId, and its userid from UserManager's
        // uid. The same pairing is passed to EditPwdRequest below.
        val uid = UserManager.getInstance().userId
        val userid = UserManager.getInstance().uid
        // A null or blank old password is sent as "" and is not encoded. The new password is
        // always passed to yppEncode, including when it is null.
        val oldPasswordEnc = if (oldPassword.isNullOrBlank()) "" else oldPassword.yppEncode()
        val newPasswordEnc = newPassword.yppEncode()
        // The body here is a typed EditPwdRequest object rather than a RequestParam requestBody,
        // so the fields are serialized as the service interface defines them.
        val param = EditPwdRequest(uid, userid, oldPasswordEnc, newPasswordEnc, authType)
        return userInfoApi.editPassword(param)
                .compose(RxSchedulers.ioToMain())
    }
}
