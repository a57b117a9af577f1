/*
 * Binds a phone number to a third-party account by sending an SMS code. The identifiers `bizType`,
 * `unionId` and `unionType` arrive as intent extras, which `start`/`fillIntent` write and
 * `initExtra` reads. `initView` wires the phone input, clear button, country prefix and get-code
 * button. Each edit of the input re-runs `updateButtonState`, and get-code calls `requestBind`,
 * which sends the code through `viewModel`. `observeViewModels` passes a successful send to
 * `AuthHelper.startVerifyCode` and a failed one to `handleSendCodeResponse`. The activity listens
 * to `AccountService` from `onCreate` to `onDestroy` and closes itself on any login.
 */
package com.mt.login.bindphone

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.login.perfetchinfo.CountryPopWindow
import com.mt.login.repository.model.CountryBean
import com.mt.login.repository.model.CountryResult
import com.mt.login.repository.model.SendCodeResult
import com.mt.login.view.MoblieEditText
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.widget.DialogUtils
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId
import config.AnalyticsPageIds
import config.AppResources
import tracking.LoginTrackUtils
import app.login.auth.AuthHelper
import login2.LoginFlowUtils
import app.login.hint.LoginHintHelper
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.SmsCodeViewModel
import cityselect.ToolbarHelper
import common.ValidationUtils
import keyboard.KeyboardUtils
import track.Tracker

/**
 * Screen for entering a phone number and requesting a bind code; it implements `AccountListener`
 * so that a completed login closes it.
 */
@PageId(name = "PageId-2259929H")
class BindMobileActivity : MTBaseActivity(), AccountListener {

    /**
     * Filled only by `initExtra` and null when the extra is absent; passed unchanged to `sendCode`
     * by `requestBind`.
     */
    private var bizType: String? = null
    private var unionId: String? = null
    private var unionType: String? = null

    /**
     * Created lazily on first access and scoped to this activity. Its `token` and `captchaPassed`
     * flags are changed by the input watcher and the retry dialog.
     */
    val viewModel: SmsCodeViewModel by lazy { ViewModelProvider(this).get(SmsCodeViewModel::class.java) }
    /**
     * Loads the country list; results come back through `observeCountries`, not as a return value.
     */
    private val countryViewModel: LoginViewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }

    override fun getLayoutId(): Int = AppResources.LayoutIds.bind_mobile_activity

    /**
     * These keys must match the ones `fillIntent` writes, or all three fields stay null.
     */
    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        bizType = bundle.getString("bindphone_biztype")
        unionId = bundle.getString("bindphone_unionid")
        unionType = bundle.getString("bindphone_uniontype")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with `removeListener` in `onDestroy` so the service does not keep the activity
        // after it is destroyed.
        AccountService.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
    }

    override fun initView() {
        super.initView()
        Tracker.trackActivity(this, "device_id", AnalyticsPageIds.loadStoredValue())
        initPhoneInput()
        initSolution()
        // Clearing the text fires `onTextChanged`, which hides this button and disables get-code.
        findViewById<ImageView>(AppResources.ViewIds.bind_phone_clear).setOnClickListener { v ->
            val phoneInput = findViewById<MoblieEditText>(AppResources.ViewIds.bind_phone_input)
            phoneInput.text?.clear()
        }
        findViewById<LuxButton>(AppResources.ViewIds.bind_phone_get_code).setOnClickListener {
            requestBind()
        }

        findViewById<TextView>(AppResources.ViewIds.bind_phone_prefix).setOnClickListener {
            // The keyboard is hidden before loading countries; the popup opens later, when the
            // observer in `observeViewModels` receives the list.
            KeyboardUtils.hideKeyboard(currentFocus)
            countryViewModel.loadCountries()
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        observeViewModels()
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.let { ToolbarHelper.setup(it, this) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideKeyboard(currentFocus)
    }

    override fun onLogin(sender: IAccountService, type: LoginType) {
        // Any login type finishes this screen, including one completed on a later verification
        // screen.
        finish()
    }

    override fun onLogout(sender: IAccountService) {
    }

    override fun onUpdated(sender: IAccountService) {
    }

    override fun needFullScreen(): Boolean = true

    override fun needToolBar(): Boolean = true

    private fun initSolution() {
        val solutionView: TextView = findViewById(AppResources.ViewIds.login_mobile_solution)
        LoginHintHelper.showHint(this, solutionView)
    }

    private fun observeViewModels() {
        countryViewModel.observeCountries(this, Observer { this.showCountryPopWindow(it) })
        // A null result is ignored. Tracking records `exist` only on success and passes null on
        // failure.
        viewModel.sendCodeResult.observe(this, Observer { bean ->
            if (bean != null) {
                LoginTrackUtils.trackLogin(
                    "page_ThirdBindRegist",
                    "event_getMobileCode",
                    "ElementId-7A98547C",
                    bean.mobileSign,
                    if (bean.isResult) bean.exist else null,
                    unionType,
                    bean.isResult
                )

                if (bean.isResult) {
                    AuthHelper.startVerifyCode(this, bean, viewModel)
                } else {
                    handleSendCodeResponse(bean)
                }
            }
        })
    }

    /**
     * Handles a failed send. Nothing happens for a null result or a null `responseResult`.
     */
    private fun handleSendCodeResponse(b: SendCodeResult?) {
        b ?: return
        val responeResult = b.responseResult ?: return
        // For this code the server message is shown in a dialog. The primary action does nothing;
        // the secondary action sets `captchaPassed` and sends again.
        if (responeResult.code == "41309") {
            LoginFlowUtils.showAlertDialog(
                this,
                b.responseResult.msg,
                ColorUtils.getString(AppResources.StringIds.im_ok),
                object : DialogUtils.DialogActionListener {
                    override fun onPrimaryClick() {

                    }

                    override fun onSecondaryClick() {
                        viewModel.captchaPassed = true
                        // The retry reuses the nation code, masked and encrypted number, send mode
                        // and identifiers from the failed result. Only the phone number is read
                        // again from the current input.
                        viewModel.sendCode(
                            this@BindMobileActivity,
                            b.nationCode,
                            LoginFlowUtils.normalizePhone((findViewById<MoblieEditText>(AppResources.ViewIds.bind_phone_input)?.text)),
                            b.mobileHide,
                            b.mobileEnc,
                            b.sendMode,
                            b.bizType,
                            b.unionId,
                            b.unionType
                        )
                    }
                })
        } else {
            // Any other response code is left to the view model's generic handling.
            viewModel.handleSendCodeResult(this, b)
        }
    }

    /**
     * Enables get-code only for an input that fits the current prefix. A null or empty input
     * disables it at once. For example, with prefix "44" a normalized "12345" (5 characters)
     * disables the button and "123456" enables it.
     */
    fun updateButtonState(phone: CharSequence?) {
        if (TextUtils.isEmpty(phone)) {
            findViewById<LuxButton>(AppResources.ViewIds.bind_phone_get_code)?.let { it.isEnabled = false }
            return
        }
        val checkPhone = LoginFlowUtils.normalizePhone(phone)
        // With the "+86" or "86" prefix the normalized number must be exactly 11 characters and pass
        // validation. Any other prefix only needs 6 or more characters.
        val prefixText = findViewById<TextView>(AppResources.ViewIds.bind_phone_prefix).text
        if (TextUtils.equals(prefixText, "+86") || TextUtils.equals(prefixText, "86")) {
            findViewById<LuxButton>(AppResources.ViewIds.bind_phone_get_code)?.let { it.isEnabled = checkPhone.length == 11 && ValidationUtils.isValidPhone(checkPhone) }
        } else {
            findViewById<LuxButton>(AppResources.ViewIds.bind_phone_get_code)?.let { it.isEnabled = checkPhone.length >= 6 }
        }
        // The text color follows the enabled state just computed, so the button looks inactive
        // whenever it cannot be pressed.
        if (findViewById<LuxButton>(AppResources.ViewIds.bind_phone_get_code)?.isEnabled == true) {
            findViewById<LuxButton>(AppResources.ViewIds.bind_phone_get_code).setTextColor(Color.parseColor("#ffffff"))
        } else {
            findViewById<LuxButton>(AppResources.ViewIds.bind_phone_get_code).setTextColor(Color.parseColor("#625f54"))
        }
    }

    private fun initPhoneInput() {
        val phoneInput = findViewById<MoblieEditText>(AppResources.ViewIds.bind_phone_input)
        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown only while there is text.
                if (s == null || s.isEmpty()) {
                    findViewById<ImageView>(AppResources.ViewIds.bind_phone_clear)?.visibility = View.GONE
                } else {
                    findViewById<ImageView>(AppResources.ViewIds.bind_phone_clear)?.visibility = View.VISIBLE
                }
                // The token is emptied on every edit, before the button state is recomputed.
                viewModel.token = ""
                updateButtonState(s)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // The keyboard opens on the phone field as soon as the screen is built.
        KeyboardUtils.showKeyboard(findViewById<MoblieEditText>(AppResources.ViewIds.bind_phone_input))
    }

    private fun requestBind() {
        // The first send passes empty masked and encrypted values and send mode "1". The area code
        // comes from the prefix label, and the three identifiers come from the intent.
        viewModel.sendCode(
            this,
            LoginFlowUtils.getPhoneAreaCode(findViewById<TextView>(AppResources.ViewIds.bind_phone_prefix)),
            LoginFlowUtils.normalizePhone(findViewById<MoblieEditText>(AppResources.ViewIds.bind_phone_input).text),
            "",
            "",
            "1",
            bizType,
            unionId,
            unionType
        )
    }

    /**
     * Builds the picker from the loaded result, which may be null, and anchors it to the bottom.
     */
    private fun showCountryPopWindow(result: CountryResult?) {
        val countryWindow = CountryPopWindow(this, result)
        countryWindow.setOnCountrySelectedListener(object : CountryPopWindow.OnCountrySelectedListener {
            override fun onCountrySelected(bean: CountryBean) {
                findViewById<TextView>(AppResources.ViewIds.bind_phone_prefix).text = bean.countryCode
                // Only the exact code "86" counts here. In `updateButtonState`, "+86" is also
                // accepted.
                val isChina = TextUtils.equals(bean.countryCode, "86")
                // The input is limited to 13 characters for "86" and 18 otherwise.
                findViewById<MoblieEditText>(AppResources.ViewIds.bind_phone_input).setMaxLength(if (isChina) 13 else 18)
                // Re-checks the button, because the validity rule depends on the prefix just
                // changed.
                updateButtonState(findViewById<MoblieEditText>(AppResources.ViewIds.bind_phone_input).text)
            }
        })
        countryWindow.setPopupGravity(Gravity.BOTTOM)
        countryWindow.showPopup()
    }

    companion object {

        /**
         * Opens the screen without waiting for a result, carrying the three identifiers as extras.
         */
        fun start(context: Context, bizType: String?, unionId: String?, unionType: String?) {
            val mIntent = Intent()
            fillIntent(context, bizType, unionId, unionType, mIntent)
            context.startActivity(mIntent)
        }

        private fun fillIntent(mContext: Context, bizType: String?, unionId: String?, unionType: String?, mIntent: Intent) {
            mIntent.setClass(mContext, BindMobileActivity::class.java)
            mIntent.putExtra("bindphone_biztype", bizType)
            mIntent.putExtra("bindphone_unionid", unionId)
            mIntent.putExtra("bindphone_uniontype", unionType)
        }
    }
}
