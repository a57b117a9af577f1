/*
 * Drives a phone-number login screen with two modes: SMS code (loginMode 0) and password
 * (loginMode 1). Text watchers and focus listeners on the phone and password fields toggle the
 * clear and eye icons. They also re-run isLoginInputValid to enable the commit button. The label
 * in countryCodeTv decides which length rules apply. Commit goes through loginCommit: SMS mode
 * asks SmsCodeViewModel to send a code, password mode asks LoginViewModel to log in, and LiveData
 * observers registered in initViewModel react to both results. The activity registers itself as an
 * AccountListener in onCreate, removes itself in onDestroy, and finishes when onLogin is called.
 */
package com.mt.login.login

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.PageTracker
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.login.bindphone.BindMobileActivity
import com.mt.login.perfetchinfo.CountryPopWindow
import com.mt.login.repository.model.CountryBean
import com.mt.login.repository.model.CountryResult
import com.mt.login.view.MoblieEditText
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.model.BaseUserInfo
import com.mt.repository.model.LoginResponseModel
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.debugservice.DebugService
import com.velvatra.lux.utils.ResourceUtils
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId

import app.login.auth.AuthHelper
import app.login.auth.ApiResult
import app.login.hint.LoginHintHelper
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.SmsCodeViewModel
import app.toast.LuxToast
import cityselect.ToolbarHelper
import common.UserPreferences
import common.ValidationUtils
import config.AnalyticsPageIds
import config.AppResources
import tracking.LoginTrackUtils
import login2.CaptchaResult
import login2.LoginFlowUtils
import keyboard.KeyboardUtils
import track.Tracker
import user.UserManager

/**
 * Acts as View.OnClickListener, so one onClick handles every bound view by id, and as
 * AccountListener, so a reported login closes the screen.
 */
@PageId(name = "")
class NewLoginActivity: MTBaseActivity(), View.OnClickListener, AccountListener {
    // ==== 登录方式：0-短信登录 1-密码登录 ====
    private var loginMode = 0
    /**
     * Reset to null on every edit of the phone number.
     */
    private var pendingTask: CaptchaResult? = null

    // ==== ViewModel：共享登录相关请求 ====
    private val loginViewModel: LoginViewModel by lazy {
        // Both view models are lazy and scoped to this activity through ViewModelProvider(this),
        // so each is created on first access and kept across configuration changes.
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    private val smsViewModel: SmsCodeViewModel by lazy {
        ViewModelProvider(this)[SmsCodeViewModel::class.java]
    }

    /**
     * 判断顶部当前选中的国家码是否为 +86（用于限制不同国家号码最大长度/格式化）。
     */
    private fun isChinaCountryCode(): Boolean {
        // Compares the visible label exactly, so it relies on the label holding the "+86" form
        // written by restoreSavedState and the country picker; the label is re-read on every call,
        // not cached.
        return TextUtils.equals(findViewById<TextView>(AppResources.ViewIds.countryCodeTv).getText(), "+86")
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so onLogin can finish this screen only while
        // it exists.
        AccountService.getInstance().addListener(this)
    }

    override fun getLayoutId(): Int = AppResources.LayoutIds.activity_new_login

    /**
     * Watchers are attached before restoreSavedState, so the setText done by switchLoginMode
     * inside it already passes through them and refreshes the button state.
     */
    override fun initView() {
        super.initView()
        Tracker.trackActivity(this, "device_id", AnalyticsPageIds.loadStoredValue())

        initTextWatchers()
        restoreSavedState()
        initForgetPasswordLink()

        // 绑定点击事件
        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).setOnClickListener(this)
        findViewById<ImageView>(AppResources.ViewIds.phone_clear_iv).setOnClickListener(this)

        findViewById<EditText>(AppResources.ViewIds.password_et).setOnClickListener(this)
        findViewById<ImageView>(AppResources.ViewIds.password_clear_iv).setOnClickListener(this)
        findViewById<ImageView>(AppResources.ViewIds.password_show_iv).setOnClickListener(this)

        // 绑定按钮事件
        findViewById<TextView>(AppResources.ViewIds.countryCodeTv).setOnClickListener(this)
        findViewById<LuxButton>(AppResources.ViewIds.login_commit).setOnClickListener(this)
        findViewById<TextView>(AppResources.ViewIds.switchControl).setOnClickListener(this)

        // 延迟弹出键盘
        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).postDelayed({
            KeyboardUtils.showKeyboard(findViewById<MoblieEditText>(AppResources.ViewIds.phone_et))
        }, 300)
    }

    override fun initToolbar() {
        luxToolbar?.let {
            ToolbarHelper.setup(it, this)
            // Title text, color and the debug-panel tap are set only when
            // ValidationUtils.isNotTestEnv() returns false; the click handler checks the same
            // condition again at tap time.
            if (!ValidationUtils.isNotTestEnv()) {
                it.setTitleText(it.resources.getString(AppResources.StringIds.login_toolbar_title))
                it.setTitleTextColor(ResourceUtils.getColor(AppResources.color.login_toolbar_title_color))
                it.titleView.setOnClickListener {
                    if (!ValidationUtils.isNotTestEnv()) {
                        DebugService.getInstance().openDebugPanel()
                    }
                }
            }
        }
    }

    /**
     * 忘记密码链接
     */
    private fun initForgetPasswordLink() {
        // LoginHintHelper attaches the hint to the forgetPassword view; the lambda is its callback
        // and only reports a page tracking event.
        LoginHintHelper.showHint(this, findViewById(AppResources.ViewIds.forgetPassword)) {
            PageTracker.track("", "")
        }
    }

    private fun restoreSavedState() {
        // A stored nation_code is shown with a '+' prefix, e.g. a stored 86 becomes "+86", the
        // exact form isChinaCountryCode compares with; an empty value keeps the layout's default
        // label.
        UserPreferences.getInstance().get("nation_code", "").let {
            if (!TextUtils.isEmpty(it)) {
                findViewById<TextView>(AppResources.ViewIds.countryCodeTv).setText("+${it}")
            }
        }

        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).requestFocus()
        // When login_status is stored as false, loginMode is forced to 0 and then flipped by
        // switchLoginMode, so the screen opens in password mode; the default true keeps SMS mode.
        if (!UserPreferences.getInstance().get("login_status", true)) {
            loginMode = 0
            switchLoginMode()
        }

        KeyboardUtils.showKeyboard(findViewById<MoblieEditText>(AppResources.ViewIds.phone_et))
    }

    /**
     * 判断当前登录所需各项输入是否满足（手机号 + 可选密码）。
     * 不同国家适用不同的长度/格式规则，返回是否允许点亮“登录/发送验证码”主按钮。
     */
    private fun isLoginInputValid(phoneNumber: CharSequence?, password: CharSequence?): Boolean {
        // Empty or null phone text disables the button before normalization, which is why the !!
        // below is reached only with non-null input.
        if (TextUtils.isEmpty(phoneNumber)) return false
        val phone = LoginFlowUtils.normalizePhone(phoneNumber!!)
        val isPhoneValid: Boolean
        val isChina = isChinaCountryCode()
        // SMS mode ignores the password entirely; password mode needs at least 6 characters, e.g.
        // a 5-character password keeps the button disabled.
        val isPasswordValid = if (loginMode == 0) {
            true
        } else {
            // 密码登录：需要输入6个以上
            if (!TextUtils.isEmpty(password)) {
                password!!.length >= 6
            } else {
                false
            }
        }
        // With +86 the normalized number must have exactly 11 characters and pass
        // ValidationUtils.isValidPhone. Any other country only needs 6 or more characters, e.g.
        // "12345" fails and "123456" passes.
        if (isChina) {
            // 国内手机号
            isPhoneValid = phone.length == 11 && ValidationUtils.isValidPhone(phone)
        } else {
            // 国外手机号
            isPhoneValid = phone.length >= 6
        }
        return isPhoneValid && isPasswordValid
    }

    /**
     * 根据当前输入实时更新主按钮的可点击状态（禁用/启用）。
     */
    private fun updateLoginButton(phoneNumber: CharSequence?, password: CharSequence?) {
        val loginBtn = findViewById<LuxButton>(AppResources.ViewIds.login_commit)
        // Called from both text watchers and the country picker: the changed value is passed in
        // directly, and the other field is read from its view.
        loginBtn?.isEnabled = isLoginInputValid(phoneNumber, password)
    }

    private fun initTextWatchers() {

        // 手机号输入框监听
        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 根据焦点和输入内容显示/隐藏清除按钮
                val phoneInput = findViewById<MoblieEditText>(AppResources.ViewIds.phone_et)
                // The clear icon shows only for non-blank text in a focused field; whitespace-only
                // input hides it.
                if (s != null && !s.isBlank() && phoneInput?.isFocused == true) {
                    findViewById<ImageView>(AppResources.ViewIds.phone_clear_iv)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(AppResources.ViewIds.phone_clear_iv)?.visibility = View.GONE
                }

                pendingTask = null
                // 密码登录：手机号输入完整时，自动把焦点切到密码输入框
                val phone = LoginFlowUtils.normalizePhone(s)
                // Only in password mode: when the focused phone field reaches a complete number
                // per isPhoneValid, focus moves to the password field, e.g. at the 11th character
                // with +86 selected.
                if (loginMode != 0) {
                    if (phoneInput?.isFocused == true && isPhoneValid(phone)) {
                        phoneInput?.clearFocus()
                        findViewById<EditText>(AppResources.ViewIds.password_et)?.requestFocus()
                    }
                }

                // 更新登录按钮状态
                updateLoginButton(s, findViewById<EditText>(AppResources.ViewIds.password_et).text)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 密码输入框监听
        findViewById<EditText>(AppResources.ViewIds.password_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 根据焦点和输入内容显示/隐藏清除按钮
                val passwordInput =  findViewById<EditText>(AppResources.ViewIds.password_et)
                // Non-blank focused text shows the clear icon and the active eye. Otherwise the
                // clear icon is GONE, while the eye becomes INVISIBLE and keeps its layout space.
                if (s != null && !s.isBlank() && passwordInput?.isFocused == true) {
                    findViewById<ImageView>(AppResources.ViewIds.password_clear_iv)?.visibility = View.VISIBLE
                    findViewById<ImageView>(AppResources.ViewIds.password_show_iv)?.setImageResource(AppResources.drawable.ic_password_eye_active)
                    findViewById<ImageView>(AppResources.ViewIds.password_show_iv)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(AppResources.ViewIds.password_clear_iv)?.visibility = View.GONE
                    findViewById<ImageView>(AppResources.ViewIds.password_show_iv)?.setImageResource(AppResources.drawable.ic_password_eye_normal)
                    findViewById<ImageView>(AppResources.ViewIds.password_show_iv)?.visibility = View.INVISIBLE
                }

                // 更新登录按钮状态
                updateLoginButton(findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).text, s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 手机号输入框焦点监听
        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).setOnFocusChangeListener { _, hasFocus ->
            findViewById<ImageView>(AppResources.ViewIds.phone_clear_iv)?.visibility = if (hasFocus) {
                // On focus the clear icon returns only if the field holds text; unlike the watcher
                // this uses isEmpty, so whitespace-only text still shows it. Losing focus always
                // hides it.
                if (!TextUtils.isEmpty(findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).text)) View.VISIBLE else View.GONE
            } else View.GONE
        }

        // 密码输入框焦点监听
        findViewById<EditText>(AppResources.ViewIds.password_et).setOnFocusChangeListener { _, hasFocus ->
            findViewById<ImageView>(AppResources.ViewIds.password_clear_iv)?.visibility =
                if (hasFocus) {
                    // The password clear icon, eye image and eye visibility are all re-evaluated
                    // together on each focus change, using the same non-empty test.
                    if (!TextUtils.isEmpty(findViewById<EditText>(AppResources.ViewIds.password_et)?.text)) View.VISIBLE else View.GONE
                } else View.GONE

            findViewById<ImageView>(AppResources.ViewIds.password_show_iv)?.setImageResource(
                if (hasFocus) {
                    if (!TextUtils.isEmpty(findViewById<EditText>(AppResources.ViewIds.password_et)?.text)) AppResources.drawable.ic_password_eye_active else AppResources.drawable.ic_password_eye_normal
                } else { AppResources.drawable.ic_password_eye_normal }
            )
            findViewById<ImageView>(AppResources.ViewIds.password_show_iv)?.visibility =
                if (hasFocus) {
                    // On blur or empty text the eye becomes INVISIBLE rather than GONE, matching
                    // the watcher's else branch.
                    if (!TextUtils.isEmpty(findViewById<EditText>(AppResources.ViewIds.password_et)?.text)) View.VISIBLE else View.INVISIBLE
                } else { View.INVISIBLE }
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // 观察发送验证码结果
        smsViewModel.sendCodeResult.observe(this, Observer { data ->
            if (data == null) return@Observer
            // Send-code results are tracked only in SMS mode; the exist flag is passed only when
            // the request succeeded, otherwise null.
            if (loginMode == 0) {
                LoginTrackUtils.trackLogin(
                    "",
                    "",
                    data.mobileSign,
                    if (data.isResult) data.exist else null,
                    "",
                    data.isResult
                )
            }
            // Success hides the keyboard and hands the result and smsViewModel to
            // AuthHelper.startVerifyCode for code entry. A failure with a responseResult goes to
            // handleSendCodeResult; a failure without one gets no further handling here.
            if (data.isResult) {
                KeyboardUtils.hideKeyboard(currentFocus)
                AuthHelper.startVerifyCode(this, data, smsViewModel)
            } else if (data.responseResult != null) {
                smsViewModel.handleSendCodeResult(this, data)
            }
        })

        // 登录结果观察
        loginViewModel.getLoginResultLiveData().observe(this, Observer { b: ApiResult<LoginResponseModel>? ->
            if(b == null) return@Observer

            var data = b.data
            // Success needs both isSuccess and a non-null body. The response and its access token
            // are stored in UserManager before any navigation happens.
            if (b.isSuccess && data != null) {
                LoginTrackUtils.trackLogin("", "", data.mobileSign, !data.userInfoAbsence, "", true)
                UserManager.getInstance().setLoginResponse(b.data)
                UserManager.getInstance().setAccessToken(data.accessToken)

                // With userInfoAbsence the user is routed to /login/perfectUserInfo, and this
                // branch does not call AccountService.login.
                if (data.userInfoAbsence) {
                    // 需要完善个人信息
                    ARouter.getInstance()
                        .build("/login/perfectUserInfo") // 路由地址
                        .withString("unionType", unionId) // 第一个字符串参数
                        .navigation(this@NewLoginActivity)
                } else {
                    // Completes the login through AccountService with its BaseUserInfo service and
                    // LoginType.Login; closing the screen is left to onLogin.
                    AccountService.getInstance().login(AccountService.getInstance().getService(
                        BaseUserInfo::class.java),
                        LoginType.Login)
                }
            } else {
                // data may be null on failure, hence the safe call for mobileSign; the whole
                // ApiResult then goes to handleLoginResult for code-specific handling.
                LoginTrackUtils.trackLogin("", "", data?.mobileSign, false, "", false)
                handleLoginResult(this@NewLoginActivity, b)
            }
        })

        // 观察国家码列表结果
        loginViewModel.observeCountries(this, Observer { countryResult ->
            showCountryPicker(countryResult)
        })
    }

    /**
     * Passed as the union argument to the perfectUserInfo route, to BindMobileActivity.start and
     * to the retried requestLogin; it is fixed at construction.
     */
    private val unionId = ""

    /**
     * 处理登录结果（根据后端返回的错误码进行提示或跳转）。
     */
    private fun handleLoginResult(
        activity: FragmentActivity,
        b: ApiResult<LoginResponseModel>?
    ) {
        // Dispatches on the server code string. The only caller already filters out null results,
        // so the b!! in the else branch holds; unlisted codes all reach the verify dialog.
        when (b?.code) {
            "41209" -> {
                // The 41209 message is shown in a confirm dialog, and confirming resends a code
                // through requestLogin. It prefers the response's mobile, falling back to the
                // typed number, and the response's nation code, falling back to the picker.
                // mobileHide and mobileEnc become the verifyCode and verifyEncrypted arguments.
                LoginFlowUtils.showAlertDialog(
                    activity,
                    b.msg,
                    ResourceUtils.getString(AppResources.StringIds.login_dialog_confirm),
                    Runnable {
                        requestLogin(
                            getNationCode(b.data),
                            b.data?.mobile
                                ?: LoginFlowUtils.normalizePhone(findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).getText()),
                            b.data?.mobileHide ?: "",
                            b.data?.mobileEnc ?: "",
                            "",
                            unionId
                        )
                    }
                )
            }
            "41301" -> LuxToast.showIconFont(b.msg)
            "41303" -> LuxToast.showIconFont(b.msg)
            "41307" -> BindMobileActivity.start(
                activity,
                "4",
                "",
                unionId
            )
            else -> {
                // Other codes open AuthHelper's verify dialog with code, ext and msg. On success
                // loginCommit(1) runs, which acts on whatever loginMode is current at that moment.
                AuthHelper.showVerifyDialog(activity, b!!.code, b.ext, b.msg) { _, isSucc: Boolean ->
                    if (isSucc) loginCommit(1)
                }
            }
        }
    }

    private fun getNationCode(model: LoginResponseModel?): String {
        // A non-empty nationCode from the response wins; otherwise the area code is parsed from
        // the country label by LoginFlowUtils.getPhoneAreaCode.
        return if (model != null && !model.nationCode.isNullOrEmpty()) {
            model.nationCode!!
        } else {
            LoginFlowUtils.getPhoneAreaCode(findViewById<TextView>(AppResources.ViewIds.countryCodeTv))
        }
    }

    override fun onClick(v: View?) {
        // Every bound view comes here; ids not matched, such as phone_et and password_et
        // themselves, fall through with no action.
        if (v == null) return
        when {
            v.id == AppResources.ViewIds.phone_clear_iv -> {
                findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).text?.clear()
                findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).requestFocus()
            }
            v.id == AppResources.ViewIds.password_clear_iv -> {
                findViewById<EditText>(AppResources.ViewIds.password_et)?.text?.clear()
                findViewById<EditText>(AppResources.ViewIds.password_et)?.requestFocus()
            }
            v.id == AppResources.ViewIds.password_show_iv -> {
                // The eye's selected state decides visibility: selected shows plain text through
                // HideReturnsTransformationMethod, unselected masks it again with
                // PasswordTransformationMethod.
                findViewById<ImageView>(AppResources.ViewIds.password_show_iv).isSelected = !findViewById<ImageView>(AppResources.ViewIds.password_show_iv).isSelected
                if (findViewById<ImageView>(AppResources.ViewIds.password_show_iv).isSelected) {
                    findViewById<EditText>(AppResources.ViewIds.password_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(AppResources.ViewIds.password_et).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(AppResources.ViewIds.password_et).postInvalidate()
                // A non-empty password then gets its cursor placed at the end; the cast holds
                // because an EditText's Editable is a Spannable.
                findViewById<EditText>(AppResources.ViewIds.password_et).text.let {
                    if (!TextUtils.isEmpty(it)) {
                        Selection.setSelection(it as Spannable, it.length)
                    }
                }
            }
            // The country list arrives asynchronously through the observeCountries observer, which
            // opens showCountryPicker.
            v.id == AppResources.ViewIds.countryCodeTv -> {
                // 隐藏键盘
                KeyboardUtils.hideKeyboard(currentFocus)
                // 通过ViewModel获取国家码列表
                loginViewModel.loadCountries()
            }
            v.id == AppResources.ViewIds.login_commit -> loginCommit(null)
            v.id == AppResources.ViewIds.switchControl -> switchLoginMode()
        }
    }

    /**
     * sceneId matters only in password mode, where it is forwarded to loginWithPassword; the
     * commit button passes null and the verify dialog passes 1.
     */
    private fun loginCommit(sceneId: Int?) {
        when (loginMode) {
            0 -> {
                // 短信登录
                val registionCode = LoginFlowUtils.getPhoneAreaCode(findViewById<TextView>(AppResources.ViewIds.countryCodeTv))
                val phone = LoginFlowUtils.normalizePhone(findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).getText())
                // In SMS mode, committing means requesting a code; the verify, randstr and ticket
                // arguments are empty.
                requestLogin(registionCode, phone, "", "", "", "")
            }
            // The password is trimmed of leading and trailing characters at or below ' ' in code
            // order, i.e. spaces and control characters.
            1 -> {
                // 密码登录
                loginViewModel.loginWithPassword(
                    this,
                    LoginFlowUtils.getPhoneAreaCode(findViewById<TextView>(AppResources.ViewIds.countryCodeTv)),
                    LoginFlowUtils.normalizePhone(
                        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).getText()
                    ),
                    findViewById<EditText>(AppResources.ViewIds.password_et).text.toString().trim { it <= ' ' },
                    sceneId
                )
            }
        }
    }

    private fun requestLogin(
        registionCode: String,
        phone: String,
        verifyCode: String,
        verifyEncrypted: String,
        randstr: String,
        ticket: String
    ) {
        // Every SMS request passes the fixed values "1" and "3" to sendCode, and its result
        // arrives in the sendCodeResult observer.
        smsViewModel.sendCode(this, registionCode, phone, verifyCode, verifyEncrypted, "1", "3", randstr, ticket)
    }

    /**
     * 切换登录方式（短信登录 <-> 密码登录），并按输入情况调整键盘与焦点。
     */
    private fun switchLoginMode() {
        // loginMode is updated before the later setText calls, so the phone watcher that setText
        // triggers evaluates the button and the focus jump with the new mode.
        val text = findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).text
        if (loginMode == 0) {
            findViewById<TextView>(AppResources.ViewIds.switchControl).text = ResourceUtils.getString(AppResources.StringIds.switch_to_code_login)
            findViewById<RelativeLayout>(AppResources.ViewIds.password_layout).visibility = View.VISIBLE
            findViewById<TextView>(AppResources.ViewIds.forgetPassword).visibility = View.VISIBLE

            loginMode = 1
            findViewById<LuxButton>(AppResources.ViewIds.login_commit).text = ResourceUtils.getString(AppResources.StringIds.password_login)
            // Entering password mode with a number already complete per isPhoneValid shows the
            // keyboard on the password field. It then returns early, skipping the phone-keyboard
            // and cursor steps below.
            if (isPhoneValid(LoginFlowUtils.normalizePhone(text))) {
                KeyboardUtils.showKeyboard(findViewById<EditText>(AppResources.ViewIds.password_et))
                // Re-setting the same text fires the phone watcher: the button state is recomputed
                // for password mode, and a focused, valid phone field hands focus to the password
                // field.
                findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).setText(
                    findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).text.toString()
                )
                return
            }
        } else {
            findViewById<TextView>(AppResources.ViewIds.switchControl).text = ResourceUtils.getString(AppResources.StringIds.switch_to_password_login)
            findViewById<RelativeLayout>(AppResources.ViewIds.password_layout).visibility = View.GONE
            findViewById<TextView>(AppResources.ViewIds.forgetPassword).visibility = View.VISIBLE

            loginMode = 0
            findViewById<LuxButton>(AppResources.ViewIds.login_commit).text = ResourceUtils.getString(AppResources.StringIds.get_code)
        }
        KeyboardUtils.showKeyboard(findViewById<MoblieEditText>(AppResources.ViewIds.phone_et))
        // The same text refresh for the other paths. The cursor is then moved to the end, because
        // setText leaves it at the start.
        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).setText(
            findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).text.toString()
        )
        // 光标移到末尾
        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).setSelection(
            findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).text.toString().length
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
    }

    /**
     * 当点击页面空白处时自动收起软键盘，提升交互体验。
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Default dispatch runs first inside a try; any exception it throws is swallowed and
        // leaves result false.
        var result = false
        try {
            result = super.dispatchTouchEvent(ev)
        } catch (_: Exception) {

        }


        if (ev.action == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN the keyboard hides only when the touch is outside the focused
            // EditText and no view consumed the event. For example, a tap on the enabled commit
            // button returns true and keeps the keyboard.
            if (isTouchOutside(currentFocus, ev) && !result) {
                //调用方法判断是否需要隐藏键盘
                KeyboardUtils.hideKeyboard(currentFocus)
            }
        }
        return result
    }

    /**
     * 判断点击事件是否发生在某个输入框之外。
     */
    private fun isTouchOutside(view: View?, event: MotionEvent): Boolean {
        // A null or non-EditText focus counts as inside, so nothing is hidden.
        return if (view == null) false else if (view is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop)
            val left = leftTop.get(0)
            val top = leftTop.get(1)
            val bottom = top + view.height
            val right = left + view.width
            // The window location plus width and height form the box, with strict bounds, so a
            // touch exactly on an edge counts as outside; e.g. left 40 and width 600 keep x from
            // just above 40 to just below 640 inside.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        } else {
            false
        }
    }

    override fun onLogin(sender: IAccountService, type: LoginType) {
        // Any login reported to this listener closes the screen, including the one started in the
        // login result observer.
        finish()
    }

    override fun onLogout(sender: IAccountService) {
    }

    override fun onUpdated(sender: IAccountService) {
    }

    // 辅助方法：验证手机号码
    private fun isPhoneValid(phone: String?): Boolean {
        if (TextUtils.isEmpty(phone)) {
            return false
        }
        val isChina = isChinaCountryCode()
        return isChina && phone != null && phone.length == 11 || !isChina && phone != null && phone.length == 15
    }

    /**
     * 显示国家/地区选择弹窗，选中后回填国家码并更新主按钮状态。
     */
    private fun showCountryPicker(data: CountryResult?) {
        // A null country result opens no picker.
        if (data == null) return
        // 创建并显示弹窗
        val popWindow: CountryPopWindow = CountryPopWindow(this, data)
        popWindow.setOnCountrySelectedListener(object : CountryPopWindow.OnCountrySelectedListener {
            override fun onCountrySelected(country: CountryBean) {
                // 在这里处理选中的国家信息
                findViewById<TextView>(AppResources.ViewIds.countryCodeTv).text = country.countryCode

                val isChina: Boolean = TextUtils.equals(country.countryCode, "+86")
                // The max length is reset on each selection: 13 for +86, 18 for anything else.
                findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).setMaxLength(if (isChina) 13 else 18)

                // Changing the country changes the validation rules, so the button is recomputed
                // here without any text edit; a null password text counts as empty.
                findViewById<LuxButton>(AppResources.ViewIds.login_commit).setEnabled(
                    isLoginInputValid(
                        findViewById<MoblieEditText>(AppResources.ViewIds.phone_et).getText(),
                        findViewById<EditText>(AppResources.ViewIds.password_et)?.text ?: ""
                    )
                )
            }
        })
        // 显示弹窗
        popWindow.setPopupGravity(Gravity.BOTTOM)
        popWindow.showPopup()
    }

    override fun onBackPressed() {
        // Back does not call the default handler. It navigates to /login/home through greenChannel
        // and finishes this activity only in onArrival, so a navigation that never arrives leaves
        // the screen open.
        KeyboardUtils.hideKeyboard(currentFocus)
        ARouter.getInstance()
            .build("/login/home")
            .greenChannel()
            .navigation(this@NewLoginActivity, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    this@NewLoginActivity.finish()
                }
            })

    }

    override fun needToolBar(): Boolean {
        return true
    }

    companion object
}
