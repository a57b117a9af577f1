/*
 * Shows a one-click screen with the number and operator text from QuickLogin. Depending on
 * simType, it either logs in with the carrier token or binds that number to a third-party account.
 * initExtra reads simType, unionType and unionKey from the launch bundle, and initView then uses
 * them to pick titles, button texts, page IDs and click handling. The commit button runs
 * startLoginAuth, whose callback routes to loginOneClick or bindUnion. Failures lead back to the
 * login entry route or to the bind-mobile screen. The activity stays registered as an
 * AccountListener from onCreate to onDestroy, so any login clears the pre-login state.
 */
package com.mt.login.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.PageTracker
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.login.bindphone.BindMobileActivity
import com.mt.login.repository.model.ThirdBindReq
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.base.MTBaseViewModel
import com.mt.repository.base.getResultLiveData
import com.mt.repository.base.observeResult
import com.mt.repository.model.LoginResponseModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId
import app.toast.LuxToast
import app.login.auth.AuthHelper
import app.login.auth.LoginApi
import login2.LoginFlowUtils
import app.login.hint.LoginHintHelper
import tracking.LoginTrackUtils
import cityselect.LoadingTransformer
import cityselect.ToolbarHelper
import config.AnalyticsPageIds
import config.AppResources
import config.LinkSpanFactory
import quicklogin.QuickLogin
import track.Tracker

/**
 * 新增一键登录页面
 */
@PageId(name = "PageId-2DE6HE6B")
class NewSimLoginActivity : MTBaseActivity(), AccountListener {

    // simType = 0 一键登录
    // 其他 三方绑定
    @JvmField
    var simType: Int = 0

    /**
     * Third-party type from the bundle key "unionType"; null when absent. It goes into
     * ThirdBindReq, BindMobileActivity and every login_type tracking value.
     */
    @JvmField
    var unionType: String? = null

    /**
     * Third-party key from the bundle key "unionKey"; it is sent with ThirdBindReq and handed to
     * BindMobileActivity.
     */
    @JvmField
    var unionKey: String? = null

    /**
     * Created on first access, which only happens inside bindUnion, where it serves as the owner
     * passed to getResultLiveData.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MTBaseViewModel::class.java)
    }

    private fun isSimTypeZero() = simType == 0

    override fun getLayoutId(): Int = AppResources.LayoutIds.activity_new_sim_login

    /**
     * Binding mode reports under the second page ID, so every tracker that calls this splits its
     * events by simType.
     */
    private fun currentPageId(): String {
        return if (isSimTypeZero()) {
            "PageId-2DE6HE6B"
        } else {
            "PageId-58FE7EH2"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy; without that removal the singleton service
        // would keep calling this finished activity.
        AccountService.getInstance().addListener(this)
    }

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        // A missing "sim_type" yields 0, which selects one-click login everywhere isSimTypeZero is
        // checked.
        simType = bundle.getInt("sim_type", 0)
        unionType = bundle.getString("unionType")
        unionKey = bundle.getString("unionKey")
    }

    override fun initView() {
        super.initView()
        Tracker.trackActivity(this, "device_id", AnalyticsPageIds.loadStoredValue())
        Tracker.setPageName(this, currentPageId())
        val tips = findViewById<TextView>(AppResources.ViewIds.titleTv)
        tips.text = ColorUtils.resolveText(
            if (isSimTypeZero()) {
                AppResources.StringIds.sim_login_title
            } else {
                AppResources.StringIds.sim_bind_title
            }
        )
        val ctrlBtn = findViewById<LuxButton>(AppResources.ViewIds.login_commit)
        ctrlBtn.text = ColorUtils.resolveText(
            if (isSimTypeZero()) {
                AppResources.StringIds.sim_login_commit
            } else {
                AppResources.StringIds.sim_bind_commit
            }
        )
        initPhoneNumber()
        initClause()
        initHint()
        // The same commit button whose text was set above; its meaning (login or bind) is decided
        // later, inside the auth callback.
        findViewById<LuxButton>(AppResources.ViewIds.login_commit).setOnClickListener {
            startLoginAuth()
        }
        // In login mode this tracks the tap and returns to the entry route. In bind mode it opens
        // the bind-mobile screen, which finishes this activity, then tracks.
        findViewById<TextView>(AppResources.ViewIds.other_login).setOnClickListener {
            if (isSimTypeZero()) {
                onCancelSim()
            } else {
                goToBindMobile()
                trackOtherLogin()
            }
        }

    }

    private fun initHint() {
        LoginHintHelper.showHint(
            this,
            findViewById<TextView>(AppResources.ViewIds.solution)
        )
    }

    override fun initToolbar() {
        super.initToolbar()
        val luxToolbar = luxToolbar
        luxToolbar?.let { ToolbarHelper.setup(it, this) }
    }

    private fun initClause() {
        val causeText = QuickLogin.getClauseString()
        // With no clause text from QuickLogin, the clause view keeps whatever text the layout
        // gives it, and no link is added.
        if (TextUtils.isEmpty(causeText)) {
            return
        }
        val baseClause = getString(AppResources.StringIds.sim_clause)
        // Requires the base string to be at least 6 characters long; a shorter one makes insert(6,
        // ...) throw.
        val spannable = SpannableStringBuilder(baseClause)
        // 协议内容插入
        spannable.insert(6, causeText, 0, causeText.length)
        // 协议内容点击代码
        val linkSpan = LinkSpanFactory.createLinkSpan(
            View.OnClickListener {
                val uri =
                    Uri.parse(QuickLogin.getCauseLink())
                // The tap opens the clause link in a browser, with the browser application id
                // extra set to this package.
                val intent = Intent("android.intent.action.VIEW", uri)
                intent.putExtra("com.android.browser.application_id", packageName)
                // ActivityNotFoundException is swallowed, so a device with nothing able to view
                // the URI simply ignores the tap.
                try {
                    startActivity(intent)
                } catch (ignore: ActivityNotFoundException) {
                }
            })
        // The span covers exactly the inserted text. For example, an 8-character clause inserted
        // at 6 is linked over indices 6 to 14.
        spannable.setSpan(linkSpan, 6, 6 + causeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what lets the clickable span receive taps; without it the text
        // would only be displayed.
        findViewById<TextView>(AppResources.ViewIds.clause).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(AppResources.ViewIds.clause).text = spannable
    }

    private fun initPhoneNumber() {
        val mobile = findViewById<TextView>(AppResources.ViewIds.phone_num)
        mobile.text = QuickLogin.getSecurityNum()
        val operator = findViewById<TextView>(AppResources.ViewIds.tag)
        operator.text = QuickLogin.getOperatorService()
    }

    private fun startLoginAuth() {
        // canAuth picks the success path, and simType picks login or bind. The steps after the if
        // run for both outcomes.
        QuickLogin.loginAuth(this) { canAuth, resultCode, authToken, authCode ->
            if (canAuth) {
                if (isSimTypeZero()) {
                    loginOneClick(authToken, authCode, null);
                } else {
                    // The first bind attempt sends canAuth false and typeId null. The retries in
                    // bindUnion resend with true and, for the SMS path, typeId 1.
                    bindUnion(authToken, authCode, false, null);
                }
            } else {
                if (isSimTypeZero()) {
                    showAuthFailed()
                } else {
                    LuxToast.showIconFont(getString(AppResources.StringIds.sim_bind_auth_failed))
                    backToEntry()
                }
            }
            // Cleared after every auth attempt, success or failure, before the result is tracked.
            QuickLogin.clearPreLogin(this)
            if (isSimTypeZero()) {
                trackResult(resultCode, canAuth, authToken)
            } else {
                trackLoginResultWithType(resultCode, canAuth, authToken)
            }
        }
    }

    /**
     * First called with typeId null. On failure, a callback reporting canVerifyPhoneSms retries
     * with the same token and code plus typeId 1.
     */
    private fun loginOneClick(authToken: String?, authCode: String?, typeId: Int?) {
        LoginApi.loginByToken(authToken, authCode, typeId)
            .compose(LoadingTransformer(this))
            .subscribe(object : ResultSubscriber<LoginResponseModel>(true) {
                override fun onSuccesses(result: LoginResponseModel?) {
                    super.onSuccesses(result)
                    // A null success body returns quietly, leaving the user on this screen with
                    // nothing tracked.
                    if (result == null) {
                        return
                    }
                    LoginTrackUtils.trackLogin("page_OneClickLogin", "ElementId-FBG55AA2", result.mobileSign, !result.userInfoAbsence, "3", true)
                    LoginFlowUtils.onLoginSuccess(this@NewSimLoginActivity, "", result)
                }

                override fun onFailure(result: ResponseResult<LoginResponseModel>?) {
                    super.onFailure(result)
                    // The failure payload may still carry a LoginResponseModel; its mobileSign is
                    // tracked with a null login/register flag.
                    val responseResult: LoginResponseModel? = (result?.data as LoginResponseModel?)
                    val mobileSign = responseResult?.mobileSign
                    LoginTrackUtils.trackLogin("page_OneClickLogin", "ElementId-FBG55AA2", mobileSign, null, "3", false)
                    // A null result is passed on as an empty code. The Runnable and the non-retry
                    // branch both lead back to the entry route.
                    AuthHelper.showCodeResult(this@NewSimLoginActivity,
                            result?.code ?: "",
                            result?.ext,
                            result?.msg,
                            Runnable {
                                backToEntry()
                            }) { errorCode: String, canVerifyPhoneSms: Boolean ->
                        if (canVerifyPhoneSms) {
                            loginOneClick(authToken, authCode, 1);
                        } else {
                            backToEntry()
                        }
                    }
                }
            })
    }

    private fun showAuthFailed() {
        LuxToast.showIconFont(getString(AppResources.StringIds.sim_login_auth_failed))
        backToEntry()
    }

    private fun bindUnion(authToken: String?, authCode: String?, canAuth: Boolean, typeId: Int?) {
        val data = ThirdBindReq(authToken, unionType, unionKey, canAuth, authCode, typeId)
        // The success lambda receives the login model, and the failure lambda receives an error
        // holding code, errorMsg, ext and result.
        getResultLiveData(LoginApi.bindThirdParty(data), viewModel).observeResult(
                this,
                {
                    LoginFlowUtils.onLoginSuccess(this, "page_OneClickLogin", it)
                    trackLoginType(it.mobileSign, !it.userInfoAbsence, true)
                },
                {
                    when (it.code) {
                        // For this code, the confirm button of the alert resends the bind with
                        // canAuth true and no typeId.
                        ERROR_CODE_MOBILE_NOT_CREATE_ACCOUNT -> {
                            LoginFlowUtils.showAlertDialog(this, it.errorMsg, ColorUtils.resolveText(AppResources.StringIds.bind_dialog_positive)) {
                                bindUnion(authToken, authCode, true, null)
                            }
                        }
                        else -> {
                            // Other codes go to AuthHelper. Its Runnable goes to bind-mobile, and
                            // its callback either retries with typeId 1 or opens
                            // BindMobileActivity with this unionKey and unionType.
                            AuthHelper.showCodeResult(this,
                                    it.code,
                                    it.ext as Map<String, String>,
                                    it.errorMsg,
                                    Runnable {
                                        goToBindMobile()
                                    },
                                        { errorCode, canVerifyPhoneSms ->
                                            if (canVerifyPhoneSms) {
                                                bindUnion(authToken, authCode, true, 1)
                                            } else {
                                                BindMobileActivity.start(this@NewSimLoginActivity, "4", unionKey, unionType)
                                            }
                                        })
                        }
                    }
                    // Runs after either branch with type null, so the failure event carries no
                    // "type" key.
                    trackLoginType(it.result?.mobileSign, null, false)
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
    }

    private fun onCancelSim() {
        trackOneClickTap()
        backToEntry()
    }

    private fun goToBindMobile() {
        // finish() follows, so backing out of the bind-mobile screen does not return here.
        BindMobileActivity.start(this, "4", unionKey, unionType.toString())
        finish()
    }

    /**
     * Public entry back to the login entry route, with no transition animation and
     * FLAG_ACTIVITY_NEW_TASK. greenChannel makes ARouter skip its interceptors. This screen then
     * finishes.
     */
    fun backToEntry() {
        ARouter.getInstance().build("/login/entry")
                .withTransition(0, 0)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .greenChannel()
                .navigation(this)
        finish()
    }

    override fun onLogin(iAccountService: IAccountService, loginType: LoginType) {
        // A login from any path, including this screen's own success, discards the QuickLogin
        // pre-login state.
        QuickLogin.clearPreLogin(this)
    }

    override fun onLogout(iAccountService: IAccountService) {}

    override fun onUpdated(iAccountService: IAccountService) {}

    /**
     * Takes the resultCode and token from the startLoginAuth callback. It always reports under the
     * one-click page with page_source "0".
     */
    private fun trackResult(authCode: String?, canAuth: Boolean, msg: String?) {
        val ext = HashMap<String, String?>(5)
        ext["get_tokenStatus"] = if (canAuth) "success" else "fail"
        ext["result_code"] = authCode
        ext["page_source"] = "0"
        if (!canAuth) {
            // The failure reason key is only added when auth failed; on success the key is absent,
            // not null.
            ext["status_reason"] = msg
        }
        ext["device_id"] = AnalyticsPageIds.loadStoredValue()
        PageTracker.trackPage("page_OneClickLogin", "ElementId-7C96AEA7", ext)
    }

    private fun trackLoginResultWithType(authCode: String?, canAuth: Boolean, msg: String?) {
        val ext = HashMap<String, String?>(8)
        ext["get_tokenStatus"] = if (canAuth) "success" else "fail"
        ext["result_code"] = authCode
        // Unlike trackResult, this reports login_type from unionType and uses the page ID for the
        // current mode.
        ext["login_type"] = LoginTrackUtils.loginTypeName(unionType)
        if (!canAuth) {
            ext["status_reason"] = msg
        }
        ext["device_id"] = AnalyticsPageIds.loadStoredValue()
        PageTracker.trackPage(currentPageId(), "ElementId-CH75454A", ext)
    }

    private fun trackOneClickTap() {
        // Records the number text shown on screen next to the device id when the user leaves
        // one-click login.
        val ext = HashMap<String, String>(2)
        ext["mobile"] = QuickLogin.getSecurityNum()
        ext["device_id"] = AnalyticsPageIds.loadStoredValue()
        PageTracker.trackPage("page_OneClickLogin", "ElementId-G94B8E2H", ext)
    }

    private fun trackOtherLogin() {
        // Same as trackOneClickTap, plus login_type, reported under the current mode's page ID.
        val ext = HashMap<String, String>(3)
        ext["mobile"] = QuickLogin.getSecurityNum()
        ext["device_id"] = AnalyticsPageIds.loadStoredValue()
        ext["login_type"] = LoginTrackUtils.loginTypeName(unionType)
        PageTracker.trackPage(currentPageId(), "ElementId-FBE4FBGH", ext)
    }

    /**
     * type true gives "login" and false gives "regist", while null leaves the key out. result maps
     * to "success" or "fail".
     */
    private fun trackLoginType(mobile: String?, type: Boolean?, result: Boolean) {
        val ext = HashMap<String, String?>(5)
        ext["mobile"] = mobile
        ext["device_id"] = AnalyticsPageIds.loadStoredValue()
        if (type != null) {
            ext["type"] = if (type) "login" else "regist"
        }
        ext["login_type"] = LoginTrackUtils.loginTypeName(unionType)
        ext["result"] = if (result) "success" else "fail"
        PageTracker.trackPage(currentPageId(), "ElementId-EA5BD783", ext)
    }

    companion object {
        /**
         * Compared against the failure code in bindUnion to choose the confirm-and-retry dialog
         * over AuthHelper's handling.
         */
        const val ERROR_CODE_MOBILE_NOT_CREATE_ACCOUNT = "41309"
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards every focus change to AppMethodBeat after the base class handles it.
        AppMethodBeat.at(this, hasFocus)
    }

}
