/*
 * Runs a two-step password reset in which the user enters a phone number, an SMS code is sent and
 * verified, and then a new password is submitted. A ViewFlipper holds both pages, and `step`
 * selects which part object wraps the current flipper child. The send-code observer passes a
 * successful result to AuthHelper for verification. The verified mobile and auth token come back
 * through onActivityResult and are kept for the reset request. A successful reset shows a toast
 * and closes the activity.
 */
package com.mt.login.password

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.login.auth.AuthHelper
import app.login.viewmodel.AccountBindViewModel
import app.login.viewmodel.LoginViewModel
import app.login.viewmodel.SmsCodeViewModel
import app.toast.LuxToast
import cityselect.ToolbarHelper
import com.bx.core.ui.FilterEditText
import com.mt.login.perfetchinfo.CountryPopWindow
import com.mt.login.repository.model.CountryResult
import com.mt.login.view.MoblieEditText
import com.mt.repository.base.MTBaseActivity
import com.mt.repository.model.BaseUserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId
import config.AnalyticsPageIds
import config.AppResources
import keyboard.KeyboardUtils
import track.Tracker

@PageId(name = "PageId-577CCF8C")
class NewForgetPasswordActivity : MTBaseActivity() {
    /**
     * The three ViewModels are scoped to this activity and created on first access, which happens
     * in initViewModel.
     */
    private val resetViewModel: AccountBindViewModel by lazy { ViewModelProvider(this).get(AccountBindViewModel::class.java) }
    private val sendCodeViewModel: SmsCodeViewModel by lazy { ViewModelProvider(this).get(SmsCodeViewModel::class.java) }
    private val countryViewModel: LoginViewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }

    // 1: phone input page, 2: new password page
    private var step = 1
    private var forgetRid: String? = ""
    /**
     * Holds the part for the current step. It becomes null once `step` passes 2, because
     * createCurrentPage has no page for higher values.
     */
    private var currentPage: AbstractForgetPasswordPart? = null

    /**
     * Each part is built at most once, the first time its step is reached, and is reused after
     * that.
     */
    private var forgetPhonePage: PhoneInputPart? = null
    private var resetPage: PasswordInputPart? = null

    /**
     * mobile and authToken are set only from the verification result in onActivityResult, and they
     * stay null until then.
     */
    private var mobile: String? = null
    private var authToken: String? = null

    private var phoneNum: String? = null
    private var nationCode: String? = null

    /**
     * Uses "86" until the phone page exists, and uses that page's own nation code after it has
     * been built.
     */
    private val nationCodeForService: String
        get() = if (forgetPhonePage == null) "86" else forgetPhonePage!!.nationCode

    private var toolbarItem: ToolbarItem? = null

    override fun getLayoutId(): Int = AppResources.layout.activity_new_forget_password

    /**
     * phoneNum and nationCode are only used to prefill the country code and phone field in
     * initView.
     */
    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        phoneNum = bundle.getString("phoneNum")
        forgetRid = bundle.getString("forgetRid")
        nationCode = bundle.getString("nationCode")
    }

    override fun initView() {
        Tracker.trackActivity(this, "device_id", AnalyticsPageIds.loadStoredValue())
        super.initView()
        val flipper = findViewById<ViewFlipper>(AppResources.id.viewflipper)
        // The flipper always starts on child 0, which matches the initial step of 1.
        flipper.displayedChild = 0

        currentPage = createCurrentPage()

        if (!TextUtils.isEmpty(nationCode)) {
            val tvCountryCode = findViewById<TextView>(AppResources.id.countryCode_tv)
            tvCountryCode.text = nationCode
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            findViewById<MoblieEditText>(AppResources.id.phone_et).setText(phoneNum)
            // Moves the cursor to the end of the prefilled number, so an 11-character number gives
            // a selection at 11.
            findViewById<MoblieEditText>(AppResources.id.phone_et).setSelection(findViewById<MoblieEditText>(AppResources.id.phone_et).text!!.length)
        }
        findViewById<MoblieEditText>(AppResources.id.phone_et).requestFocus()
        KeyboardUtils.showKeyboard(findViewById<MoblieEditText>(AppResources.id.phone_et))

        // Tapping the country code hides the keyboard and requests the country list. The popup
        // opens later, when observeCountries delivers a result.
        findViewById<TextView>(AppResources.id.countryCode_tv).setOnClickListener { dismissInputs() }
    }

    override fun initToolbar() {
        super.initToolbar()
        val toolbar = luxToolbar
        if (toolbar != null) {
            ToolbarHelper.setup(toolbar, this)
        }
    }

    override fun initViewModel() {
        // Every country result that is delivered opens a new popup.
        countryViewModel.observeCountries(this, Observer { result -> showCountryPopup(result) })

        resetViewModel.resultLiveData.observe(this, Observer { success ->
            if (success == null) return@Observer
            if (success!!) {
                LuxToast.showIconFont("密码重置成功")
                finishIfAlive()
            }
        })
        sendCodeViewModel.sendCodeResult.observe(this, Observer { result ->
            if (result == null) return@Observer
            // When isResult is true, the flow goes to AuthHelper for code verification. Otherwise
            // handleSendCodeResult deals with the failed send.
            if (result!!.isResult) {
                AuthHelper.startVerifyCode(this, result!!, sendCodeViewModel)
            } else {
                sendCodeViewModel.handleSendCodeResult(this, result!!)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || data.extras == null) return
        // The flow advances only on RESULT_OK with request code 1001 and non-null extras. Any
        // other result leaves the user on the phone page.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            mobile = data.getStringExtra("sendcode_result_mobile")
            authToken = data.getStringExtra("sendcode_result_authtoken")
            showNextPage()
        }
    }

    /**
     * Maps `step` to its page. Step 2 also hides the toolbar item, if one is set, and focuses the
     * password field with the keyboard shown. Any other step value returns null.
     */
    private fun createCurrentPage(): AbstractForgetPasswordPart? {
        when (step) {
            1 -> {
                if (forgetPhonePage == null) {
                    forgetPhonePage = PhoneInputPart(this, findViewById<ViewFlipper>(AppResources.id.viewflipper).getChildAt(0))
                }
                return forgetPhonePage
            }
            2 -> {
                if (resetPage == null) {
                    resetPage = PasswordInputPart(this, findViewById<ViewFlipper>(AppResources.id.viewflipper).getChildAt(1))
                }
                if (toolbarItem != null) {
                    toolbarItem!!.setVisibility(View.GONE)
                }
                findViewById<FilterEditText>(AppResources.id.password_et).requestFocus()
                KeyboardUtils.showKeyboard(findViewById<FilterEditText>(AppResources.id.password_et))
                return resetPage
            }
        }
        return null
    }

    /**
     * While on step 1, this requests an SMS code for the number typed on the phone page. From step
     * 2 on it submits the new password instead.
     */
    fun sendCode() {
        if (step < 2) {
            sendCodeViewModel.sendCode(this,
                    nationCodeForService,
                    forgetPhonePage!!.phoneNumber,
                    AccountService.getInstance().getService(BaseUserInfo::class.java).mobileHide,
                    AccountService.getInstance().getService(BaseUserInfo::class.java).mobileEnc,
                    "1",
                    "1", "", "")
        } else {
            submitReset()
        }
    }

    private fun showNextPage() {
        // The step is incremented before the page is looked up. If createCurrentPage returns null,
        // for example on a third call where step becomes 3, the step stays incremented and the
        // flipper does not move.
        step++
        currentPage = createCurrentPage()
        if (currentPage == null) return
        val flipper = findViewById<ViewFlipper>(AppResources.id.viewflipper)
        flipper.setInAnimation(this, AppResources.anim.next_in)
        findViewById<ViewFlipper>(AppResources.id.viewflipper).setOutAnimation(this, AppResources.anim.next_out)
        findViewById<ViewFlipper>(AppResources.id.viewflipper).showNext()
    }

    private fun showCountryPopup(result: CountryResult?) {
        val popWindow = CountryPopWindow(this, result)
        popWindow.setOnCountrySelectedListener { bean ->
            val tvcode = findViewById<TextView>(AppResources.id.countryCode_tv)
            tvcode?.text = bean.countryCode

            // The phone field's length limit depends on the selected code: choosing "86" sets 13,
            // and any other code sets 18.
            val isCn = TextUtils.equals(bean.countryCode, "86")
            val max = if (isCn) 13 else 18

            findViewById<MoblieEditText>(AppResources.id.phone_et).setMaxLength(max)
            // Re-evaluates the next-button state using the current text, because changing the
            // length limit can affect whether the entry is valid.
            forgetPhonePage!!.updateNextState(findViewById<MoblieEditText>(AppResources.id.phone_et).text)
        }
        popWindow.setPopupGravity(Gravity.BOTTOM)
        popWindow.showPopup()
    }

    private fun submitReset() {
        // The password is read from resetPage and is null if that page was never created.
        resetViewModel.bindAccount(this,
                nationCodeForService,
                mobile,
                resetPage?.password,
                authToken)
    }

    private fun dismissInputs() {
        // Hides the keyboard first so it does not stay open under the country popup.
        KeyboardUtils.hideKeyboard(currentFocus)
        countryViewModel.loadCountries()
    }

    private fun finishIfAlive() {
        // Prevents finish from being called again while the activity is already finishing.
        if (!isFinishing) {
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard is hidden after the default back handling has run.
        KeyboardUtils.hideKeyboard(currentFocus)
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return true
    }

    companion object
}
