/*
 * Lets the user type an SMS code sent to a phone number. Once the code is checked, it either hands
 * the verified token back to the calling screen or goes on to phone or union-account login,
 * depending on the biz type in the launch bundle. initExtra fills the fields, initViewModel
 * attaches observers to the three view models, and initView starts the resend countdown and opens
 * the keyboard. A finished code goes to codeViewModel.checkCode, and the check result feeds
 * dispatchResult. The activity is an AccountService listener from onCreate to onDestroy and closes
 * itself when a login is reported.
 */
package com.mt.login.verifycode

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.model.BaseUserInfo
import com.mt.repository.model.LoginResponseModel
import com.mt.repository.widget.DialogUtils
import com.elralix.ui.widget.VerificationCodeView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.tracker.annotation.PageId
import tracking.LoginTrackUtils
import app.login.auth.AuthHelper
import cityselect.ToolbarHelper
import app.device.info.NumberParser
import common.SpanUtils
import io.reactivex.Observable
import config.AnalyticsPageIds
import loginbase.R
import io.reactivex.android.schedulers.AndroidSchedulers
import app.toast.LuxToast
import track.Tracker
import user.UserManager
import keyboard.KeyboardUtils
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.OneKeyLoginViewModel
import app.login.viewmodel.SmsCodeViewModel
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

@PageId(name = "PageId-H3EHG8AE")
class VerificationCodeActivity : MTBaseActivity(), AccountListener {
    /**
     * Country code without the plus sign. It is shown with a leading "+" in the hint, returned to
     * the caller for biz type "1", and decides whether the close button reappears after the
     * countdown.
     */
    var nationCode: String? = null
        private set
    var phone: String? = null
        private set
    var mobileEnc: String? = null
        private set
    private var mobileHide: String? = null
    var bizType: String? = null
        private set
    private var checkResult: String? = null
    private var openUnionType: String? = null
    private var openUnionId: String? = null
    private var openForcedCover = false
    /**
     * Read with getBoolean, which yields false when the key is absent, so it is non-null after
     * initExtra. Each successful resend replaces it, and it is reported to tracking only for a
     * successful code check.
     */
    private var accountExist: Boolean? = null
    /**
     * Optional launch message that carries the remaining seconds in parentheses. When present, it
     * replaces the default 60-second countdown.
     */
    private var countDownMsg: String? = null
    /**
     * Passed to codeViewModel as its token, as an empty string when the bundle had none.
     */
    private var captRid: String? = null
    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so the observers
     * and the send and check calls all share one instance.
     */
    val codeViewModel by lazy { ViewModelProvider(this).get(SmsCodeViewModel::class.java) }
    private val mobileLoginViewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }
    private val unionLoginViewModel by lazy { ViewModelProvider(this).get(OneKeyLoginViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.activity_verification_code
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy; while registered, onLogin closes the page.
        AccountService.getInstance().addListener(this)
    }

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        nationCode = bundle.getString("sendcode_nation_code")
        phone = bundle.getString("sendcode_phone")
        mobileEnc = bundle.getString("sendcode_mobileEnc")
        mobileHide = bundle.getString("sendcode_mobileHide")
        bizType = bundle.getString("sendcode_biztype")
        captRid = bundle.getString("captRid")
        openUnionId = bundle.getString("sendcode_open_unionid")
        openUnionType = bundle.getString("sendcode_open_uniontype")
        // getBoolean returns false when the key is missing, so a bundle without it means no
        // captcha has passed.
        openForcedCover = bundle.getBoolean("sendcode_open_forcedcover")
        accountExist = bundle.getBoolean("sendcode_account_exist")
        countDownMsg = bundle.getString("sendcode_countDownMsg")
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.let {
            ToolbarHelper.setup(it, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
    }

    override fun initViewModel() {
        super.initViewModel()
        bindViewModels()
    }

    override fun initView() {
        super.initView()
        Tracker.trackActivity(this, "device_id", AnalyticsPageIds.loadStoredValue())
        showPhoneHint()
        bindClickListeners()
        // Recolors only the matching phrase inside the layout's existing text; the whole view
        // opens the help page when clicked.
        findViewById<TextView>(R.id.solution).text = SpanUtils.highlight(
                findViewById<TextView>(R.id.solution).text.toString(), "查看解决方案",
                Color.parseColor("#1D9AFF"), 0
        )
        // With countDownMsg "Wait (45)", parseCountDownMsg gives ["45", "Wait "]: "Wait " is shown
        // as a toast and 45 becomes the countdown. Without a message, the countdown is 60.
        val countdown = if (!TextUtils.isEmpty(countDownMsg)) {
            val data = parseCountDownMsg(countDownMsg)
            val tempCountDown = NumberParser.parseLong(data[0])
            LuxToast.showIconFont(data[1])
            tempCountDown
        } else 60L
        // The text is drawn right away as well, so the resend button is disabled and labelled
        // before the first tick arrives.
        codeViewModel.startCountdown(countdown)
        showCountDown(countdown)
        // Runs 300 ms later on the code view's handler and focuses the first input box, or the
        // whole view when firstEditView returns null.
        findViewById<VerificationCodeView>(R.id.verificationCodeView).postDelayed(object : Runnable {
            override fun run() {
                val input: EditText? = findViewById<VerificationCodeView>(R.id.verificationCodeView).firstEditView()
                KeyboardUtils.showKeyboard(input ?: findViewById<View>(R.id.verificationCodeView))
            }
        }, 300)
    }

    private fun bindViewModels() {
        // Set before any send or check, so that every later request made by codeViewModel carries
        // the captcha token and flag from the launch bundle.
        codeViewModel.token = captRid.orEmpty()
        codeViewModel.captchaPassed = openForcedCover
        // Each tick redraws the label. At zero the countdown is cancelled and, one second later on
        // the main thread, the resend button is enabled again; register ties that timer to the
        // activity.
        codeViewModel.countdownEvents.observe(this, Observer { seconds ->
            if (seconds == null) {
                return@Observer
            }
            showCountDown(seconds)
            if (seconds == 0L) {
                codeViewModel.cancelCountdown()
                register(Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe { resetResendButton() })
            }
        })
        // A successful resend refreshes accountExist and restarts the countdown at 60. A failed
        // one is handed back to the view model together with this activity so it can be reported.
        codeViewModel.sendCodeResult.observe(this, Observer { sendCodeResult ->
            if (sendCodeResult == null) {
                return@Observer
            }
            if (sendCodeResult.isResult) {
                this.accountExist = sendCodeResult.exist
                showCountDown(60)
                codeViewModel.startCountdown(60)
            } else {
                codeViewModel.handleSendCodeResult(this, sendCodeResult)
            }
        })
        // A null response only clears the boxes. An empty checkResult means the code was rejected:
        // the boxes are cleared and the server message is shown. Otherwise the value is kept in
        // checkResult so that a confirmed retry after a failed login can reuse it.
        codeViewModel.checkCodeResult.observe(this, Observer { response ->
            if (response == null) {
                resetCodeInput()
                return@Observer
            }
            LoginTrackUtils.trackLogin("page_PutMobileCode", "event_putMobileCode", "ElementId-FAAH6B86",
                    response.data?.mobileSign,
                    if (response.isSuccess) accountExist else null, openUnionType, response.isSuccess)
            if (TextUtils.isEmpty(response.data?.checkResult)) {
                resetCodeInput()
                LuxToast.showIconFont(response.msg)
            } else {
                checkResult = response.data!!.checkResult
                dispatchResult(response.data!!.checkResult)
            }
        })
        observeMobileLogin()
        observeUnionLogin()
    }

    private fun observeUnionLogin() {
        // Union-login results. A failure is tracked, and AuthHelper shows it; if the user
        // confirms, dispatchResult runs again with the stored checkResult and s = 1. A success
        // continues in handleLoginSuccess.
        unionLoginViewModel.loginResultLiveData.observe(this, Observer { response ->
            if (response == null) {
                return@Observer
            }
            if (!response.isSuccess) {
                LoginTrackUtils.trackLogin("page_PutMobileCode", "event_interHome", "ElementId-G2F4D766",
                        response.data?.mobileSign, null, openUnionType, false)
                AuthHelper.showResult(this, response.code, response.ext, response.msg, true) { code, confirmed ->
                    if (confirmed) {
                        dispatchResult(checkResult, 1)
                    }
                }
                return@Observer
            }
            handleLoginSuccess(response.data)
        })
    }

    private fun observeMobileLogin() {
        // Same handling as observeUnionLogin, for the phone-login view model used when bizType is
        // "3".
        mobileLoginViewModel.loginResultLiveData.observe(this, Observer { response ->
            if (response == null) {
                return@Observer
            }
            if (!response.isSuccess) {
                LoginTrackUtils.trackLogin("page_PutMobileCode", "event_interHome", "ElementId-G2F4D766",
                        response.data?.mobileSign, null, openUnionType, false)
                AuthHelper.showResult(this, response.code, response.ext, response.msg, true) { code, confirmed ->
                    if (confirmed) {
                        dispatchResult(checkResult, 1)
                    }
                }
                return@Observer
            }
            handleLoginSuccess(response.data)
        })
    }

    // "1" hands the verified token back to the caller, "3" logs in by phone, "4" logs in with the union account
    private fun dispatchResult(token: String?, s: Int? = null) {
        // s is null on the first attempt and 1 on a retry confirmed in the failure dialog, and it
        // is passed on unchanged to the login call. An empty or unknown bizType does nothing, so
        // the user stays on this page.
        if (!TextUtils.isEmpty(bizType)) {
            when (bizType) {
                "1" -> {
                    // Gives the caller the country code, the plain phone and the verified token as
                    // an OK result, then closes.
                    val intent = Intent()
                    intent.putExtra("sendcode_nation_code", nationCode)
                    intent.putExtra("sendcode_result_mobile", phone)
                    intent.putExtra("sendcode_result_authtoken", token)
                    setResult(Activity.RESULT_OK, intent)
                    exitPage()
                }
                "3" -> mobileLoginViewModel.loginWithPhoneStatus(this, nationCode, phone, mobileEnc, token, s)
                "4" -> unionLoginViewModel.loginOneKey(this, nationCode, phone, token, openUnionId, openUnionType, codeViewModel.captchaPassed, s)
            }
        }
    }

    /**
     * Every exit path uses this, so the page always closes with the fade transition.
     */
    private fun exitPage() {
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * A null body is ignored. Otherwise the response and the access token are stored in
     * UserManager before routing, so the next screen can read them.
     */
    private fun handleLoginSuccess(data: LoginResponseModel?) {
        if (data == null) {
            return
        }
        UserManager.getInstance().loginResponse = data
        UserManager.getInstance().accessToken = data.accessToken
        LoginTrackUtils.trackLogin("page_PutMobileCode", "event_interHome", "ElementId-G2F4D766",
                data.mobileSign, !data.userInfoAbsence, openUnionType, true)
        // Missing profile data sends the user to the profile-completion route, carrying the union
        // type. Otherwise the account service is told about the login, and this page closes in
        // both branches.
        if (data.userInfoAbsence) {
            ARouter.getInstance()
                    .build("/login/perfectUserInfo")
                    .withString("unionType", openUnionType)
                    .greenChannel()
                    .navigation()
            exitPage()
        } else {
            val accountService: BaseUserInfo = AccountService.getInstance().getService(BaseUserInfo::class.java)
            AccountService.getInstance().login(accountService, LoginType.Login)
            exitPage()
        }
    }

    private fun bindClickListeners() {
        // onComplete receives the whole entered code; null or empty results are ignored, so only a
        // full entry triggers a check.
        findViewById<VerificationCodeView>(R.id.verificationCodeView).setmOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {
            override fun onComplete(result: String?) {
                if (!TextUtils.isEmpty(result)) {
                    codeViewModel.checkCode(this@VerificationCodeActivity, nationCode, phone, mobileEnc, result, bizType)
                }
            }

            override fun onCodeChanged() {}
            override fun onEditClick() {
                KeyboardUtils.showKeyboard(findViewById<View>(R.id.verificationCodeView))
            }
        })
        findViewById<TextView>(R.id.closeTv).setOnClickListener {
            showExitDialog()
        }
        // Resend uses send mode "1"; the exit dialog's secondary button uses "2".
        findViewById<TextView>(R.id.resendTv).setOnClickListener {
            sendCode("1")
            LoginTrackUtils.trackClick("page_PutMobileCode", "ElementId-EGDE6HBD", phone,
                    accountExist, openUnionType, null)
        }
        findViewById<TextView>(R.id.solution).setOnClickListener {
            ARouter.getInstance().build("/webpage/entry")
                    .withString("url", "https://h5.service.example/pandora/218")
                    .navigation()
            LoginTrackUtils.trackClick("page_PutMobileCode", "ElementId-3AGFDGDE", phone,
                    accountExist, openUnionType, null)
        }
    }

    private fun showExitDialog() {
        // The primary button has no action of its own here; only the secondary button sends a
        // code, in mode "2".
        DialogUtils.showDialog(
                this,
                getString(R.string.verification_dialog_exit_title),
                getString(R.string.verification_dialog_exit_message),
                getString(R.string.verification_dialog_exit_btn),
                ColorUtils.getColor(R.color.login_verification_primary_color),
                ColorUtils.getColor(R.color.login_verification_secondary_color),
                ColorUtils.getDimension(R.dimen.login_corner_radius_size).toInt(),
                object : DialogUtils.DialogActionListener {
                    override fun onSecondaryClick() {
                        sendCode("2")
                    }

                    override fun onPrimaryClick() {}
                })
    }

    /**
     * Forwards every identity field the page holds. The outcome comes back through the
     * sendCodeResult observer, not through a return value.
     */
    fun sendCode(sendMode: String) {
        codeViewModel.sendCode(this, nationCode, phone, mobileHide, mobileEnc, sendMode, bizType, openUnionId, openUnionType)
    }

    /**
     * Example: 45 gives "45秒后重新获取验证码". The button is greyed out and disabled until
     * resetResendButton runs.
     */
    private fun showCountDown(countdown: Long) {
        findViewById<TextView>(R.id.resendTv)?.text = StringBuffer("${countdown}秒后重新获取验证码")
        findViewById<TextView>(R.id.resendTv)?.setTextColor(ColorUtils.getColor(R.color.login_verification_resend_disabled_color))
        findViewById<TextView>(R.id.resendTv)?.isEnabled = false
        // The close button is hidden while counting down and is shown again by
        // resetResendButton for the 86 nation code.
        findViewById<TextView>(R.id.closeTv)?.visibility = View.GONE
    }

    /**
     * Called one second after the countdown reaches zero.
     */
    private fun resetResendButton() {
        findViewById<TextView>(R.id.resendTv)?.text = "重新获取短信验证码"
        findViewById<TextView>(R.id.resendTv)?.setTextColor(ColorUtils.getColor(R.color.login_verification_primary_color))
        findViewById<TextView>(R.id.resendTv)?.isEnabled = true
        // Only the "86" country code gets the close button back; for other codes it stays hidden
        // after the first countdown.
        if (!TextUtils.isEmpty(nationCode) && TextUtils.equals(nationCode, "86")) {
            findViewById<TextView>(R.id.closeTv)?.visibility = View.VISIBLE
        }
    }

    /**
     * Splits the number into groups of 3, 4, 4 and the rest. Example: "13812345678" becomes "138
     * 1234 5678", "12345" becomes "123 45", "123" is unchanged, and "1381234567890" becomes "138
     * 1234 5678 90".
     */
    private fun formatPhone(source: String?): String {
        if (TextUtils.isEmpty(source)) {
            return ""
        }
        val strLen = source!!.length
        val least3 = source.substring(0, strLen)
        if (strLen <= 3) {
            return least3
        }
        val begin3 = source.substring(0, 3)
        if (strLen <= 7) {
            return "$begin3 ${source.substring(3, strLen)}"
        }
        val four3 = source.substring(3, 7)
        val result = "$begin3 $four3"
        if (strLen <= 11) {
            return "$result ${source.substring(7, strLen)}"
        }
        val less8Less12 = source.substring(7, 11)
        val more11 = source.substring(11)
        return "$result $less8Less12 $more11"
    }

    private fun showPhoneHint() {
        // The local variables shadow the fields. The full phone is preferred and the masked
        // mobileHide is the fallback; when both are empty the hint keeps its layout text.
        val phone = if (!phone.isNullOrEmpty()) phone else if (mobileHide.isNullOrBlank()) "" else mobileHide
        if (!TextUtils.isEmpty(phone)) {
            val nationCode = if (!TextUtils.isEmpty(nationCode)) "+$nationCode" else ""
            // Example: country code "86" and phone "13812345678" give "验证码已发送至 +86 138 1234 5678".
            val hint = "验证码已发送至 $nationCode ${formatPhone(phone)}"
            findViewById<TextView>(R.id.toPhoneTv).text = hint
        }
    }

    /**
     * Empties all boxes and reopens the keyboard so the user can type a new code at once.
     */
    private fun resetCodeInput() {
        findViewById<VerificationCodeView>(R.id.verificationCodeView)!!.clearCode()
        KeyboardUtils.showKeyboard(findViewById<VerificationCodeView>(R.id.verificationCodeView))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the base back handling, and hides the keyboard from whichever view holds
        // focus.
        KeyboardUtils.hideKeyboard(currentFocus)
    }

    /**
     * Returns [text inside the first parentheses, text before the "("]. Both stay empty when the
     * message is empty or has no parentheses. Example: "Wait (45)" matches at index 6, giving "45"
     * and "Wait ".
     */
    private fun parseCountDownMsg(message: String?): Array<String> {
        val result = arrayOf("", "")
        if (TextUtils.isEmpty(message)) {
            return result
        }
        val matcher: Matcher = bracketPattern.matcher(message ?: "")
        if (matcher.find()) {
            val start: Int = matcher.start()
            val end: Int = matcher.end()
            result[0] = message!!.subSequence(start, end).toString()
            result[1] = message.substring(0, start - 1)
        }
        return result
    }

    override fun onLogin(sender: IAccountService, type: LoginType) {
        // Any login reported by AccountService closes this page, including one started by
        // handleLoginSuccess.
        exitPage()
    }

    override fun onLogout(sender: IAccountService) {}
    override fun onUpdated(sender: IAccountService) {}
    override fun needFullScreen(): Boolean = true
    override fun needToolBar(): Boolean = true

    companion object {
        /**
         * The lookbehind and the lookahead keep the parentheses out of the match, and the lazy
         * quantifier stops at the first ")", so "a (1) b (2)" yields "1".
         */
        private val bracketPattern: Pattern = Pattern.compile("(?<=\\()(.+?)(?=\\))")
    }
}
