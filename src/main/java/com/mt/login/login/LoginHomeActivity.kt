/*
 * Login home screen that offers a one-key phone login button plus Weixin and QQ icon buttons. Each
 * of them runs its action only when the agreement checkbox is ticked; otherwise a tip popup
 * appears and the login row shakes. Third-party logins call loginViewModel.loginWithQuickCode
 * after the QQ callback or the Weixin EventBus event has stored unionKey and unionType, and every
 * failure route reuses those two fields. loginResultLiveData decides the outcome: success stores
 * the response and either opens profile completion or logs in through AccountService, whose
 * onLogin callback finishes this activity. Failures are routed by result code, and the listeners
 * registered in onCreate are removed in onDestroy.
 */
package com.mt.login.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.PageTracker
import com.bx.core.event.TextPairEvent
import com.bx.soraka.SorakaLifecycle
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.thirdparty.thirdLogin.QqLoginCallback
import com.bx.thirdparty.thirdLogin.QqLoginManager
import com.bx.thirdparty.thirdLogin.ThirdLoginHelper
import com.bx.thirdparty.thirdLogin.WeixinLoginCallback
import com.bx.thirdparty.thirdLogin.WeixinLoginManager
import com.mt.login.bindphone.BindMobileActivity
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.model.BaseUserInfo
import com.mt.repository.model.LoginResponseModel
import com.tencent.tauth.Tencent
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.widget.dialog.LuxDialogs
import com.velvatra.tracker.annotation.PageId

import config.AnalyticsPageIds
import config.AppResources
import config.ConfigStore
import config.LinkSpanFactory
import config.PolicyHolder

import app.anim.Interpolators
import app.anim.ShakeAnimator
import app.anim.ShakeParams
import app.device.info.CollectionUtils
import app.device.info.JsonUtils
import app.fragment.FragmentUtils
import log.Logger
import app.login.auth.ApiResult
import app.login.auth.AuthHelper
import login2.LoginFlowUtils
import tracking.LoginTrackUtils
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.SmsCodeViewModel
import app.toast.LuxToast
import cityselect.LoadingTransformer
import com.bx.core.utils.ActionThrottle
import com.mt.mtui.common.DialogFactory
import common.UserPreferences
import common.WebPageRouter
import quicklogin.QuickLogin
import track.Tracker
import user.UserManager

import io.reactivex.Flowable

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Every method brackets its body with AppMethodBeat.i and AppMethodBeat.o using the same number,
 * and each early return also calls o with that number before leaving, so new exit paths must keep
 * this pairing.
 */
@SorakaLifecycle(pageName = "LoginHomeActivity")
@PageId(name = "")
class LoginHomeActivity : MTBaseActivity(), QqLoginCallback, WeixinLoginCallback, AccountListener {
    /**
     * The login type constants are stored under previous_login_type by recordLoginType; only
     * LOGIN_TYPE_ONE_KEY skips the five-second timer there.
     */
    companion object {
        const val LOGIN_TYPE_WEIXIN = 1
        const val LOGIN_TYPE_QQ = 2
        const val LOGIN_TYPE_ONE_KEY = 3
    }

    /**
     * One third-party login option: the icon shown in the row, which may be null, and the click
     * action, which is already wrapped in the agreement check.
     */
    internal data class ActionItem(
        val icon: Drawable?,
        val click: () -> Unit
    )

    /**
     * Built on first use with this activity as both arguments; it is passed to
     * QqLoginManager.startLogin and to Tencent.onActivityResultData, so both calls reach the same
     * instance.
     */
    private val thirdLoginHelper: ThirdLoginHelper by lazy { ThirdLoginHelper(this, this) }
    /**
     * Both view models come from ViewModelProvider(this), so they are scoped to this activity and
     * survive configuration changes with it.
     */
    private val loginViewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }
    private val simViewModel by lazy { ViewModelProvider(this).get(SmsCodeViewModel::class.java) }
    private var loadingDialog: Dialog? = null
    private var tipPopup: PopupWindow? = null
    /**
     * Kept so onDestroy can dismiss the one-time message dialog that showPendingDialog creates.
     */
    private var pendingDialog: Dialog? = null
    /**
     * Set to the QQ access token or the Weixin event value when a third-party login starts, and
     * read by handleLoginResult for follow-up routes; the one-key path never resets it, so it
     * keeps the last third-party value.
     */
    private var unionKey: String? = null
    /**
     * "2" after a QQ callback and "1" after a Weixin event; it stays empty until one of them
     * arrives and is passed to routes and login tracking.
     */
    private var unionType = ""
    /**
     * These views are looked up lazily on first access, so none of them may be touched before the
     * activity's content view holds the layout returned by getLayoutId.
     */
    private val agreement: TextView by lazy { findViewById(AppResources.ViewIds.agreement) }
    private val checkbox: CheckBox by lazy { findViewById(AppResources.ViewIds.checkbox) }
    private val loginButtonText: TextView by lazy { findViewById(AppResources.ViewIds.loginButtonText) }
    private val flyt_login_oneplus: FrameLayout by lazy { findViewById(AppResources.ViewIds.flyt_login_oneplus) }
    private val ll: LinearLayout by lazy { findViewById(AppResources.ViewIds.ll) }
    private val ll_third_login: LinearLayout by lazy { findViewById(AppResources.ViewIds.ll_third_login) }

    override fun getLayoutId(): Int {
        return AppResources.LayoutIds.activity_login_home
    }

    /**
     * Registers this activity with AccountService and EventBus; onDestroy undoes both.
     * QuickLogin.preLogin is started here, before any button is pressed, and the one-key login and
     * the code "41307" route later read its state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4928)
        super.onCreate(savedInstanceState)
        AccountService.getInstance().addListener(this)
        EventBus.getDefault().register(this)
        QuickLogin.preLogin()
        AppMethodBeat.o(4928)
    }

    /**
     * Reports the stored device id both to Tracker and to PageTracker, then wires the agreement
     * text, the login buttons and the LiveData observers, and finally shows any pending message.
     */
    override fun initView() {
        AppMethodBeat.i(4943)
        super.initView()
        Tracker.trackActivity(this, "device_id", AnalyticsPageIds.loadStoredValue())
        val m = HashMap<String, String>(1)
        m["device_id"] = AnalyticsPageIds.loadStoredValue()
        PageTracker.trackPage("", "", m)
        setupAgreement()
        setupLoginButton()
        observeLiveData()
        showPendingDialog()
        AppMethodBeat.o(4943)
    }

    /**
     * The stored message is cleared to "" before the dialog is built, so it shows only once; a
     * null or blank value shows nothing.
     */
    private fun showPendingDialog() {
        AppMethodBeat.i(4969)
        if (!ConfigStore.getValue().isNullOrBlank()) {
            val content = ConfigStore.getValue()
            ConfigStore.setValue("")
            pendingDialog = LuxDialogs.MessageDialogBuilder(this)
                .setTitle(getString(AppResources.StringIds.dialog_title))
                .setContent(content)
                .setPositiveButton(getString(AppResources.StringIds.confirm), null)
                .build()
            pendingDialog?.show()
        }
        AppMethodBeat.o(4969)
    }

    private fun setupAgreement() {
        AppMethodBeat.i(5001)
        // The setSpan offsets are end-exclusive character ranges inside the login_agreement string
        // (7 to 12 for the user agreement and 14 to 19 for the privacy policy), so any change to
        // that string's text needs matching offsets.
        val builder = SpannableStringBuilder(getString(AppResources.StringIds.login_agreement))
        builder.setSpan(
            LinkSpanFactory.createLinkSpan(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AppMethodBeat.i(1021)
                    WebPageRouter.openWebPage(
                        this@LoginHomeActivity,
                        ColorUtils.getString(AppResources.StringIds.user_agreement),
                        PolicyHolder.getUserPolicy()
                    )
                    AppMethodBeat.o(1021)
                }
            }), 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            LinkSpanFactory.createLinkSpan(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AppMethodBeat.i(2917)
                    WebPageRouter.openWebPage(
                        this@LoginHomeActivity,
                        ColorUtils.getString(AppResources.StringIds.privacy_policy),
                        PolicyHolder.getPrivacyPolicy()
                    )
                    AppMethodBeat.o(2917)
                }
            }), 14, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreement?.movementMethod = LinkMovementMethod.getInstance()
        agreement?.text = builder
        ConfigStore.setFlag(false)
        // Tapping the agreement text toggles the checkbox, and ticking the checkbox hides any open
        // tip popup; unticking leaves the popup state unchanged.
        agreement.setOnClickListener {
            AppMethodBeat.i(2231)
            checkbox.isChecked = !checkbox.isChecked
            AppMethodBeat.o(2231)
        }
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            AppMethodBeat.i(11508)
            if (isChecked) {
                dismissTipPopup()
            }
            AppMethodBeat.o(11508)
        }
        AppMethodBeat.o(5001)
    }

    /**
     * The one-key login button gets an empty label and a phone icon; the third-party icon row is
     * then built below it.
     */
    private fun setupLoginButton() {
        AppMethodBeat.i(5005)
        bindLoginButton(
            "", ColorUtils.getDrawable(AppResources.drawable.ic_phone_login)
        ) {
            AppMethodBeat.i(13009)
            startOneKeyLogin()
            AppMethodBeat.o(13009)
        }
        addLoginOptionIcons()
        AppMethodBeat.o(5005)
    }

    /**
     * setCompoundDrawables draws a drawable with its own bounds, so the bounds are set to an
     * iconSize square first; a null drawable leaves no left icon. A click is ignored when
     * ActionThrottle reports a repeat, and otherwise runs action only when the agreement is
     * ticked.
     */
    private fun bindLoginButton(text: CharSequence, drawable: Drawable?, action: () -> Unit) {
        AppMethodBeat.i(5020)
        loginButtonText.text = text
        val iconSize = ColorUtils.getDimension(AppResources.Dimens.login_button_icon_size).toInt()
        drawable?.setBounds(0, 0, iconSize, iconSize)
        loginButtonText.setCompoundDrawables(drawable, null, null, null)
        flyt_login_oneplus.setOnClickListener {
            AppMethodBeat.i(857)
            if (ActionThrottle.isRepeatAction()) {
                AppMethodBeat.o(857)
                return@setOnClickListener
            }
            checkAgreementThen { action() }
            AppMethodBeat.o(857)
        }
        AppMethodBeat.o(5020)
    }

    /**
     * It does not read the checkbox itself; callers invoke it only after finding the checkbox
     * unticked.
     */
    private fun checkAgreementAndShowTip() {
        AppMethodBeat.i(5024)
        showTipPopup()
        animateShake()
        AppMethodBeat.o(5024)
    }

    /**
     * Gate for every login entry: with the checkbox unticked, action is not run and the user gets
     * the tip popup and shake instead.
     */
    private fun checkAgreementThen(action: () -> Unit) {
        AppMethodBeat.i(5034)
        if (!checkbox.isChecked) {
            checkAgreementAndShowTip()
        } else {
            action()
        }
        AppMethodBeat.o(5034)
    }

    /**
     * Returns early while a popup is already showing, so repeated taps do not stack popups. The
     * popup is 139 by 25 dp, anchored under the checkbox and lifted up by 1.5 times
     * third_login_icon_size.
     */
    private fun showTipPopup() {
        AppMethodBeat.i(5065)
        if (tipPopup?.isShowing == true) {
            AppMethodBeat.o(5065)
            return
        }
        val container = FrameLayout(this)
        val textView = TextView(this)
        textView.text = ""
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor(""))
        textView.textSize = 13f
        container.addView(textView)
        tipPopup = PopupWindow(container, DensityUtils.dp2px(139), DensityUtils.dp2px(25))
        tipPopup?.run {
            setBackgroundDrawable(ColorUtils.getDrawable(AppResources.drawable.bg_agreement_tip))
            showAsDropDown(checkbox, 0, -(ColorUtils.getDimension(AppResources.Dimens.third_login_icon_size) * 1.5).toInt())
        }
        AppMethodBeat.o(5065)
    }

    /**
     * The field is cleared so that the next showTipPopup builds a fresh popup instead of finding a
     * dismissed one.
     */
    private fun dismissTipPopup() {
        AppMethodBeat.i(5075)
        tipPopup?.dismiss()
        tipPopup = null
        AppMethodBeat.o(5075)
    }

    /**
     * Passes ShakeAnimator a start offset of -15 dp for the ll row and a final value of 0, with
     * damping ratio 0.5 and stiffness 1500.
     */
    private fun animateShake() {
        AppMethodBeat.i(5088)
        val shakeAnimator = ShakeAnimator(ll, Interpolators.DEFAULT)
        val params = ShakeParams()
        params.setFinalValue(0f)
        params.setDampingRatio(0.5f)
        params.setStiffness(1500f)
        val distance = -DensityUtils.dp2px(15).toFloat()
        shakeAnimator.setParams(params).setStartValue(distance).start()
        AppMethodBeat.o(5088)
    }

    /**
     * Two options, Weixin then QQ, in that display order; each click goes through
     * checkAgreementThen before the login starts.
     */
    private fun createLoginOptions(): List<ActionItem> {
        AppMethodBeat.i(5103)
        val options = ArrayList<ActionItem>()
        options.add(
            ActionItem(
                ColorUtils.getDrawable(AppResources.drawable.ic_weixin_login)
            ) {
                checkAgreementThen { startWeixinLogin() }
            }
        )
        options.add(
            ActionItem(
                ColorUtils.getDrawable(AppResources.drawable.ic_qq_login)
            ) {
                checkAgreementThen { startQqLogin() }
            }
        )
        AppMethodBeat.o(5103)
        return options
    }

    /**
     * Icons are spread evenly: gap = (screenWidth - iconSize*count) / (count + 1), and each icon
     * gets gap as its left margin. For example, a width of 1080 with icon 120 and two icons gives
     * (1080-240)/3 = 280, leaving 280 free on the right. An empty list returns before the
     * division.
     */
    private fun addLoginOptionIcons() {
        AppMethodBeat.i(5166)
        val options = createLoginOptions()
        if (CollectionUtils.isEmpty(options)) {
            AppMethodBeat.o(5166)
            return
        }
        val count = options.size
        val iconSize = ColorUtils.getDimension(AppResources.Dimens.third_login_icon_size).toInt()
        val gap = (DensityUtils2.getScreenWidth() - iconSize * count) / (count + 1)
        for (item in options) {
            val iv = ImageView(this)
            val params = LinearLayout.LayoutParams(iconSize, iconSize)
            params.leftMargin = gap
            iv.setImageDrawable(item.icon)
            iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Each icon gets its own ActionItemClickListener, which applies the repeat-tap
            // throttle before the item's click.
            iv.setOnClickListener(ActionItemClickListener(item))
            ll_third_login.addView(iv, params)
        }
        AppMethodBeat.o(5166)
    }

    /**
     * A null value from either LiveData is ignored. For sendCodeResult, isResult moves on to code
     * verification through AuthHelper; any other result goes back to simViewModel for handling.
     */
    private fun observeLiveData() {
        AppMethodBeat.i(5172)
        val sendCodeOwner = this
        simViewModel.sendCodeResult.observe(sendCodeOwner, Observer { result ->
            AppMethodBeat.i(3028)
            if (result == null) {
                AppMethodBeat.o(3028)
                return@Observer
            }
            if (result.isResult) {
                AuthHelper.startVerifyCode(this@LoginHomeActivity, result, simViewModel)
            } else {
                simViewModel.handleSendCodeResult(this@LoginHomeActivity, result)
            }
            AppMethodBeat.o(3028)
        })
        loginViewModel.loginResultLiveData.observe(this, Observer { result ->
            AppMethodBeat.i(9338)
            if (result == null) {
                AppMethodBeat.o(9338)
                return@Observer
            }
            // Success needs both isSuccess and non-null data. The response and its access token
            // are stored in UserManager first; then a missing profile opens perfectUserInfo with
            // unionType, and otherwise AccountService.login runs, after which onLogin finishes
            // this screen.
            val loginResponse = result.data
            if (result.isSuccess && loginResponse != null) {
                UserManager.getInstance().setLoginResponse(loginResponse)
                UserManager.getInstance().setAccessToken(loginResponse.accessToken)
                if (loginResponse.userInfoAbsence) {
                    ARouter.getInstance().build("/login/perfectUserInfo")
                        .withString("unionType", unionType)
                        .navigation(this@LoginHomeActivity)
                } else {
                    AccountService.getInstance().login(
                        AccountService.getInstance().getService(BaseUserInfo::class.java),
                        LoginType.Login
                    )
                }
                // The fourth tracking argument is true when the profile is complete. The failure
                // call passes null there and "" as mobileSign when the response has no data.
                LoginTrackUtils.trackLogin("", "", loginResponse.mobileSign, !loginResponse.userInfoAbsence, unionType, true)
            } else {
                handleLoginResult(this@LoginHomeActivity, result)
                LoginTrackUtils.trackLogin("", "", if (loginResponse != null) loginResponse.mobileSign else "", null, unionType, false)
            }
            AppMethodBeat.o(9338)
        })
        AppMethodBeat.o(5172)
    }

    /**
     * Codes "41307" and "41209" each return early, so only unmatched codes reach the AuthHelper
     * verification dialog.
     */
    private fun handleLoginResult(activity: Activity, result: ApiResult<LoginResponseModel>) {
        AppMethodBeat.i(5215)
        when (result.code) {
            "41307" -> {
                // Goes to SIM login only when the remote oneKeyLoginSwitch is on and the preLogin
                // started in onCreate succeeded; otherwise it opens mobile binding. Both routes
                // carry the current unionKey and unionType.
                if (ConfigService.getInstance().getBoolean("oneKeyLoginSwitch", false) && QuickLogin.isPreLoginSuccess()) {
                    ARouter.getInstance().build("/login/sim")
                        .withInt("sim_type", 1)
                        .withString("unionKey", unionKey)
                        .withString("unionType", unionType)
                        .greenChannel().navigation()
                } else {
                    BindMobileActivity.start(this, "4", unionKey, unionType)
                }
                AppMethodBeat.o(5215)
                return
            }
            "41209" -> {
                // The dialog shows the server message with a verify-now button. Pressing it sends
                // an SMS code using the mobile fields from result.data, each of which is null when
                // data is null.
                LoginFlowUtils.showAlertDialog(
                    activity,
                    result.msg,
                    ColorUtils.getString(AppResources.StringIds.verify_now)
                ) {
                    val loginResponse = result.data
                    val nationCode = loginResponse?.nationCode
                    val mobile = loginResponse?.mobile
                    val mobileHide = loginResponse?.mobileHide
                    val mobileEnc = loginResponse?.mobileEnc
                    simViewModel.sendCode(
                        this,
                        nationCode, mobile, mobileHide, mobileEnc,
                        "1", "3", unionKey, unionType
                    )
                }
                AppMethodBeat.o(5215)
                return
            }
        }
        // The callback's first argument is not used; true retries the quick-code login with the
        // stored union values and mode 1, and false falls back to mobile binding.
        AuthHelper.showVerifyDialog(this, result.code, result.ext, result.msg) { code, loginResult ->
            if (loginResult) {
                loginViewModel.loginWithQuickCode(this, unionKey, unionType, 1)
            } else {
                BindMobileActivity.start(this, "4", unionKey, unionType)
            }
        }
        AppMethodBeat.o(5215)
    }

    /**
     * With the remote switch off, it goes straight to the login entry page. Otherwise the loading
     * dialog is created before checkPreLogin so the callback has an instance to dismiss. The
     * dialog is shown only when checkPreLogin returns false, and the callback routes to SIM login
     * on success and to the entry page on failure.
     */
    private fun startOneKeyLogin() {
        AppMethodBeat.i(5237)
        recordLoginType(LOGIN_TYPE_ONE_KEY)
        val oneKeyLoginSwitch = ConfigService.getInstance().getBoolean("oneKeyLoginSwitch", false)
        Logger.i("", "" + oneKeyLoginSwitch + "" + QuickLogin.isPreLoginSuccess())
        trackLoginType("mobile")
        if (!oneKeyLoginSwitch) {
            ARouter.getInstance().build("/login/entry").greenChannel().navigation()
            AppMethodBeat.o(5237)
            return
        }
        loadingDialog = DialogFactory.createDialog(this)
        val preLogin = QuickLogin.checkPreLogin { success ->
            if (!FragmentUtils.isActivityFinished(this)) {
                loadingDialog?.dismiss()
            }
            if (success) {
                ARouter.getInstance().build("/login/sim").greenChannel().navigation()
            } else {
                ARouter.getInstance().build("/login/entry").greenChannel().navigation()
            }
        }
        if (!preLogin) {
            loadingDialog?.show()
        }
        AppMethodBeat.o(5237)
    }

    /**
     * An exception from starting Weixin login is only logged, so tracking still runs; the result
     * arrives later through onWXLoginEvent.
     */
    private fun startWeixinLogin() {
        AppMethodBeat.i(5247)
        recordLoginType(LOGIN_TYPE_WEIXIN)
        try {
            WeixinLoginManager.getInstance().startLogin(this)
        } catch (e: Exception) {
            Logger.e("LoginHomeActivity", e.message)
        }
        trackLoginType("weixin")
        AppMethodBeat.o(5247)
    }

    /**
     * The QQ result comes back through onActivityResult into thirdLoginHelper and then reaches
     * onQQLoginComplete.
     */
    private fun startQqLogin() {
        AppMethodBeat.i(5255)
        recordLoginType(LOGIN_TYPE_QQ)
        QqLoginManager.getInstance().startLogin(this, thirdLoginHelper)
        trackLoginType("qq")
        AppMethodBeat.o(5255)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(5269)
        // Hand the QQ login result back to the SDK listener
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, thirdLoginHelper)
        }
        // Other request codes are passed only to super.
        super.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(5269)
    }

    /**
     * Ignored after the activity has finished. The JSON must be non-empty and contain openid,
     * access_token and expires_in; the access token then becomes unionKey with unionType "2". Any
     * other JSON shows the login-failed toast.
     */
    override fun onQQLoginComplete(values: JSONObject) {
        AppMethodBeat.i(5290)
        if (FragmentUtils.isActivityFinished(this)) {
            AppMethodBeat.o(5290)
            return
        }
        if (values.length() > 0 && values.has("openid") && values.has("access_token") && values.has("expires_in")) {
            val accessToken = JsonUtils.getString(values, "access_token")
            unionType = "2"
            unionKey = accessToken
            loginViewModel.loginWithQuickCode(this, accessToken, "2", null)
        } else {
            LuxToast.showIconFont(ColorUtils.getString(AppResources.StringIds.login_failed))
        }
        AppMethodBeat.o(5290)
    }

    /**
     * Delivered on the main thread while this activity is registered (from onCreate until
     * onDestroy). A null event is ignored; otherwise event.second becomes unionKey with unionType
     * "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginEvent(event: TextPairEvent?) {
        AppMethodBeat.i(5300)
        if (event != null) {
            unionType = "1"
            unionKey = event.second
            loginViewModel.loginWithQuickCode(this, event.second, unionType, null)
        }
        AppMethodBeat.o(5300)
    }

    override fun onEvent(context: Context, message: String) {
        AppMethodBeat.i(5309)
        LuxToast.showIconFont(message)
        AppMethodBeat.o(5309)
    }

    /**
     * Nothing is shown once the activity is finished or when the message is null or empty.
     */
    override fun onShowMessage(message: String?) {
        AppMethodBeat.i(5321)
        if (FragmentUtils.isActivityFinished(this) || message.isNullOrEmpty()) {
            AppMethodBeat.o(5321)
            return
        }
        LuxToast.showIconFont(message)
        AppMethodBeat.o(5321)
    }

    /**
     * Releases both third-party managers and QuickLogin, unregisters from EventBus, and dismisses
     * both held dialogs so they do not outlive the window. The AccountService listener is removed
     * after super.onDestroy.
     */
    override fun onDestroy() {
        AppMethodBeat.i(5331)
        WeixinLoginManager.getInstance().release()
        QqLoginManager.getInstance().release()
        EventBus.getDefault().unregister(this)
        QuickLogin.onDestroy()
        loadingDialog?.dismiss()
        pendingDialog?.dismiss()
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(5331)
    }

    /**
     * Any login reported by AccountService closes this screen, including the one started from the
     * loginResultLiveData observer.
     */
    override fun onLogin(iAccountService: IAccountService, loginType: LoginType) {
        AppMethodBeat.i(5338)
        finish()
        AppMethodBeat.o(5338)
    }

    /**
     * Logout and update events need no action here; only the timing calls run.
     */
    override fun onLogout(iAccountService: IAccountService) {
        AppMethodBeat.i(5342)
        AppMethodBeat.o(5342)
    }

    override fun onUpdated(iAccountService: IAccountService) {
        AppMethodBeat.i(5348)
        AppMethodBeat.o(5348)
    }

    /**
     * The chosen type is always saved. For Weixin and QQ, a five-second Flowable timer composed
     * with LoadingTransformer is subscribed and its disposable handed to loginViewModel; an
     * exception there is only printed, so the login still starts.
     */
    private fun recordLoginType(type: Int) {
        AppMethodBeat.i(5363)
        UserPreferences.getInstance().put("previous_login_type", type)
        if (type != LOGIN_TYPE_ONE_KEY) {
            try {
                loginViewModel.addDisposable(Flowable.timer(5L, TimeUnit.SECONDS).compose(LoadingTransformer(this)).subscribe())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(5363)
    }

    /**
     * Sends the login type together with the stored device id to PageTracker, one event per login
     * attempt.
     */
    private fun trackLoginType(type: String) {
        AppMethodBeat.i(5369)
        val m = HashMap<String, String>(2)
        m["login_type"] = type
        m["device_id"] = AnalyticsPageIds.loadStoredValue()
        PageTracker.trackPage("", "", m)
        AppMethodBeat.o(5369)
    }

}
