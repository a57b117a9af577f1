/*
 * Bridges a web page's social account requests to the QQ and Weixin login SDKs and to the account
 * binding repository. getResults reports the profiles saved in UserManager, executeWithWeb starts
 * a login and executeAction unbinds an account. A finished login goes through loginByToken, which
 * binds the account, saves the profile and answers the page through its output callback. The login
 * can come from the QQ callback, or as a Weixin EventBus event. The Weixin path needs init to have
 * registered the plugin and executeWithWeb to have stored outputCallback first, since the event
 * handler reads only that field.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.core.event.TextPairEvent
import app.device.info.JsonUtils
import com.bx.core.utils.StringUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.thirdparty.thirdLogin.QqLoginCallback
import com.bx.thirdparty.thirdLogin.QqLoginManager
import com.bx.thirdparty.thirdLogin.ThirdLoginHelper
import com.bx.thirdparty.thirdLogin.WeixinLoginCallback
import com.bx.thirdparty.thirdLogin.WeixinLoginManager
import com.mt.repository.model.AssociateInfoModel
import com.tencent.tauth.Tencent
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.android.h5container.core.ActivityResultListener
import com.velvatra.android.h5container.web.H5BridgeContext
import h5.bridge.H5JsApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.toast.LuxToast
import passport.AssociateRepository
import user.UserManager

class SocialLoginPlugin : H5JsApi {

    /**
     * Output of the latest executeWithWeb call; onWXLoginEvent replies through it because the
     * event carries no callback. Null before any call and after destroy.
     */
    private var outputCallback: ((JSONObject) -> Unit)? = null

    override fun init() {
        // Each AppMethodBeat.i here is matched by an o with the same id on every exit path, early
        // returns included; keep that pairing when adding returns.
        AppMethodBeat.i(89194)
        // The isRegistered check keeps repeated init calls from registering the same subscriber
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AppMethodBeat.o(89194)
    }

    override fun destroy() {
        // Once cleared, later Weixin events do nothing, because onWXLoginEvent acts only when
        // outputCallback is set.
        if (outputCallback != null) {
            outputCallback = null
        }
    }

    override fun getResults(): JSONArray {
        AppMethodBeat.i(89211)
        // Weixin comes first, then QQ, and the array is empty when neither is saved. Example: with
        // only QQ bound the result is [{platform: "qq", nickname, avatarUrl, gender}]. These
        // profiles are the ones loginByToken saves and unbindSocialAccount clears.
        val socialArray = JSONArray()
        if (UserManager.getWechatInfo() != null) {
            val jsonObject = JSONObject()
            jsonObject["platform"] = "wechat"
            jsonObject["nickname"] = UserManager.getWechatInfo().nickname
            jsonObject["avatarUrl"] = UserManager.getWechatInfo().avatarUrl
            jsonObject["gender"] = UserManager.getWechatInfo().gender
            socialArray.add(jsonObject)
        }
        if (UserManager.getQqInfo() != null) {
            val jsonObject = JSONObject()
            jsonObject["platform"] = "qq"
            jsonObject["nickname"] = UserManager.getQqInfo().nickname
            jsonObject["avatarUrl"] = UserManager.getQqInfo().avatarUrl
            jsonObject["gender"] = UserManager.getQqInfo().gender
            socialArray.add(jsonObject)
        }
        AppMethodBeat.o(89211)
        return socialArray
    }


    override fun executeWithWeb(context: H5BridgeContext, platform: String, output: (JSONObject) -> Unit) {
        AppMethodBeat.i(89222)
        // Stored before the platform check, so even an empty platform replaces the callback that a
        // pending Weixin event would answer.
        outputCallback = output
        if (TextUtils.isEmpty(platform)) {
            AppMethodBeat.o(89222)
            return
        }

        // "wechat" and "qq" both lead to startThirdPartyLogin; "weibo" and any other value return
        // without calling output.
        when (platform) {
            "wechat" -> {
                startThirdPartyLogin("", output, context)
            }
            "qq" -> {
                startThirdPartyLogin("", output, context)
            }
            "weibo" -> {
            }
        }
        AppMethodBeat.o(89222)
    }

    override fun executeAction(platform: String, output: (JSONObject) -> Unit) {
        AppMethodBeat.i(89231)
        if (TextUtils.isEmpty(platform)) {
            AppMethodBeat.o(89231)
            return
        }

        when (platform) {
            "wechat" -> {
                unbindSocialAccount("", output)
            }
            "qq" -> {
                unbindSocialAccount("", output)
            }
            "weibo" -> {
            }
        }
        AppMethodBeat.o(89231)
    }

    /**
     * 微信登陆后拿到code
     */
    @Subscribe
    fun onWXLoginEvent(wxLoginEvent: TextPairEvent?) {
        AppMethodBeat.i(89237)
        if (wxLoginEvent == null) {
            AppMethodBeat.o(89237)
            return
        }
        // The event's second value is sent as the token to loginByToken; with no stored page
        // callback the event is dropped.
        outputCallback?.let {
            loginByToken("", wxLoginEvent.second, it)
        }
        AppMethodBeat.o(89237)
    }

    private fun startThirdPartyLogin(loginType: String, output: (JSONObject) -> Unit, context: H5BridgeContext) {
        AppMethodBeat.i(89248)
        // One helper serves both the activity-result listener and the QQ login call, so results
        // forwarded to Tencent.onActivityResultData reach the same onQQLoginComplete.
        // context.context must be an Activity or the cast throws.
        val listener = createThirdLoginCallback(context.context as Activity, output)
        //监听activity返回
        context.h5Context.addListener(object : ActivityResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                AppMethodBeat.i(89086)
                // Only RESULT_OK results with request code 11101 are forwarded; any other result
                // is dropped here without calling output.
                if (Activity.RESULT_OK == resultCode && 11101 == requestCode && listener != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, listener)
                }
                AppMethodBeat.o(89086)
            }
        })
        // loginType "2" starts the QQ login and "1" the Weixin one; any other value only adds the
        // listener. The Weixin callback ignores its events, so that result is handled only by
        // onWXLoginEvent.
        when (loginType) {
            "2" -> { //qq
                QqLoginManager.getInstance().startLogin(context.context as Activity, listener)
            }
            "1" -> {//微信
                WeixinLoginManager.getInstance().startLogin(context.context as Activity, object : WeixinLoginCallback {
                    override fun onEvent(context: Context, event: String) {
                        AppMethodBeat.i(89151)

                        AppMethodBeat.o(89151)
                    }
                })
            }
        }
        AppMethodBeat.o(89248)
    }

    /**
     * 三方登陆回调
     */
    private fun createThirdLoginCallback(activity: Activity, output: (JSONObject) -> Unit): ThirdLoginHelper {
        AppMethodBeat.i(89253)
        val listener = ThirdLoginHelper(activity, object : QqLoginCallback {
            override fun onQQLoginComplete(values: org.json.JSONObject) {
                AppMethodBeat.i(89136)
                // All three keys must exist and each value must be non-empty before binding with
                // the access token. Missing keys report success false, while present but empty
                // values send nothing to output.
                if (values.length() > 0 && values.has("openid") && values.has("access_token") && values.has("expires_in")) {
                    val openId = JsonUtils.getString(values, "openid")
                    val accessToken = JsonUtils.getString(values, "access_token")
                    val expiresIn = JsonUtils.getString(values, "expires_in")
                    if (StringUtil.isNotEmpty(openId) && StringUtil.isNotEmpty(accessToken) && StringUtil.isNotEmpty(expiresIn)) {
                        loginByToken("", accessToken, output)
                    }
                } else {
                    val jsonResponse = JSONObject()
                    jsonResponse["success"] = false
                    output(jsonResponse)
                }
                AppMethodBeat.o(89136)
            }

            override fun onShowMessage(msg: String?) {
                AppMethodBeat.i(89153)
                AppMethodBeat.o(89153)
            }
        })
        AppMethodBeat.o(89253)
        return listener
    }

    private fun unbindSocialAccount(accessToken: String, output: (JSONObject) -> Unit) {
        AppMethodBeat.i(89257)
        // The argument is sent to unbindAccount and, on success, compared with "2" (QQ) and "1"
        // (Weixin) to pick which saved profile to clear, so getResults stops listing it.
        AssociateRepository.unbindAccount(accessToken).subscribeWith(object : ResultSubscriber<String>(true) {
            override fun onSuccess(model: String) {
                AppMethodBeat.i(89162)
                super.onSuccess(model)
                when (accessToken) {
                    "2" -> //qq
                        UserManager.saveQqInfo(null)
                    "1" -> //wechat
                        UserManager.saveWechatInfo(null)
                }
                val jsonResponse = JSONObject()
                jsonResponse["success"] = true
                output(jsonResponse)
                AppMethodBeat.o(89162)
            }

            // Failures show the server message as a toast and report success false; onError
            // reports the same result without a toast.
            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(89168)
                super.onFailure(code, msg)
                val jsonResponse = JSONObject()
                jsonResponse["success"] = false
                output(jsonResponse)
                LuxToast.showIconFont(msg)
                AppMethodBeat.o(89168)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(89172)
                super.onError(e)
                val jsonResponse = JSONObject()
                jsonResponse["success"] = false
                output(jsonResponse)
                AppMethodBeat.o(89172)
            }
        })
        AppMethodBeat.o(89257)
    }

    /**
     * 三方登陆绑定
     */
    private fun loginByToken(loginType: String, token: String, output: (JSONObject) -> Unit) {
        AppMethodBeat.i(89260)
        // On success the page gets success, nickname, gender and avatarUrl. The model is saved
        // under QQ for loginType "2" or Weixin for "1" before output runs, so a getResults call
        // made from the reply already sees it.
        AssociateRepository.bindAccount(loginType, token).subscribeWith(object : ResultSubscriber<AssociateInfoModel>(true) {
            override fun onSuccess(socialMo: AssociateInfoModel) {
                AppMethodBeat.i(89103)
                super.onSuccess(socialMo)
                val jsonResponse = JSONObject()
                jsonResponse["success"] = true
                jsonResponse["nickname"] = socialMo.nickname
                jsonResponse["gender"] = socialMo.gender
                jsonResponse["avatarUrl"] = socialMo.avatarUrl
                when (loginType) {
                    "2" -> //qq
                        UserManager.saveQqInfo(socialMo)
                    "1" -> //wechat
                        UserManager.saveWechatInfo(socialMo)
                }
                output(jsonResponse)
                AppMethodBeat.o(89103)
            }

            // Like unbindSocialAccount: failures toast the message, errors do not, and both send
            // only success false.
            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(89113)
                super.onFailure(code, msg)
                val jsonResponse = JSONObject()
                jsonResponse["success"] = false
                output(jsonResponse)
                LuxToast.showIconFont(msg)
                AppMethodBeat.o(89113)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(89121)
                super.onError(e)
                val jsonResponse = JSONObject()
                jsonResponse["success"] = false
                output(jsonResponse)
                AppMethodBeat.o(89121)
            }
        })
        AppMethodBeat.o(89260)
    }

    companion object {

    }
}
