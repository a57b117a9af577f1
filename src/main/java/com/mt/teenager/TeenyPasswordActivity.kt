/*
 * Drives a code-entry screen that either sets a teeny-mode password in two steps or checks an
 * existing one to turn the mode off, with the step held in the view model's ageStatus LiveData.
 * Completed input from VerificationCodeView goes to handleCodeInput, which either moves ageStatus
 * on, asks the view model to verify, or shows an error. Three LiveData observers then retitle the
 * screen or call TeenyModeStateManager.setTeenyMode. An EVENT_TEENY_MODE_CHANGE event closes the
 * screen, and the subscription made in onCreate is dropped in onDestroy.
 */
package com.mt.teenager

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.VerificationCodeView
import com.velvatra.lux.utils.ColorUtils as ResUtils
import event.EventCenter
import teenager.R
import app.toast.LuxToast
import utils.KeyboardUtils

class TeenyPasswordActivity : BXBaseActivity() {
    private lateinit var viewModel: TeenyPasswordViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_teeny_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(103193)
        super.onCreate(savedInstanceState)
        // Any payload closes the screen, so every mode change, whatever its value, ends this flow;
        // onDestroy undoes this subscription.
        EventCenter.subscribe("EVENT_TEENY_MODE_CHANGE", this) { _: Boolean? ->
            AppMethodBeat.i(103901)
            finish()
            AppMethodBeat.o(103901)
        }
        AppMethodBeat.o(103193)
    }

    override fun initView() {
        AppMethodBeat.i(103195)
        super.initView()
        // The view model must exist before observeViewModel and setupCodeInput, because both the
        // observers and handleCodeInput read it.
        viewModel = ViewModelProvider(this).get(TeenyPasswordViewModel::class.java)
        setupForgetLink()
        observeViewModel()
        setupCodeInput()
        // firstEditView() may return null, in which case the whole code view is given to the
        // keyboard helper instead.
        KeyboardUtils.showKeyboard(this, findViewById<VerificationCodeView>(R.id.codeInput).firstEditView()
            ?: findViewById<VerificationCodeView>(R.id.codeInput))
        AppMethodBeat.o(103195)
    }

    private fun setupForgetLink() {
        AppMethodBeat.i(103203)
        val bxAppealComponent = TeenyModeStateManager.getAppealComponent()
        // With no appeal component, the forget text keeps whatever the layout gives it and gets no
        // link.
        if (bxAppealComponent != null) {
            val jumpScheme = bxAppealComponent.jumpScheme
            // The span range needs the string to have at least four characters; for example, a
            // 10-character string is linked over indices 6 to 10.
            val spannableString = SpannableString(getString(R.string.teeny_forget_password))
            // The last four characters act as the link
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AppMethodBeat.i(104199)
                    ARouter.getInstance()
                        .build(jumpScheme)
                        .navigation()
                    AppMethodBeat.o(104199)
                }

                // Replaces the default link look with the teeny_link color and no underline.
                override fun updateDrawState(ds: TextPaint) {
                    AppMethodBeat.i(104202)
                    ds.color = ContextCompat.getColor(this@TeenyPasswordActivity, R.color.teeny_link)
                    ds.isUnderlineText = false
                    AppMethodBeat.o(104202)
                }
            }, spannableString.length - 4, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan,
            // so the link would not react.
            findViewById<TextView>(R.id.forget).movementMethod = LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.forget).text = spannableString
            // The tracing call is closed before the early return so both exit paths end the pair
            // opened at the top.
            AppMethodBeat.o(103203)
            return
        }
        AppMethodBeat.o(103203)
    }
    
    private fun observeViewModel() {
        AppMethodBeat.i(103214)
        // Observers are bound to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        viewModel.passwordVerified.observe(this,
            Observer { verified ->
                AppMethodBeat.i(104443)
                onPasswordVerifiedChanged(verified)
                AppMethodBeat.o(104443)
            })

        viewModel.codeVerified.observe(this,
            Observer { verified ->
                AppMethodBeat.i(105089)
                onCodeVerifiedChanged(verified)
                AppMethodBeat.o(105089)
            })

        viewModel.ageStatus.observe(this,
            Observer { status ->
                AppMethodBeat.i(106034)
                onAgeStatusChanged(status)
                AppMethodBeat.o(106034)
            })
        AppMethodBeat.o(103214)
    }

    private fun setupCodeInput() {
        AppMethodBeat.i(103217)
        findViewById<VerificationCodeView>(R.id.codeInput).setmOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {
            override fun onComplete(code: String) {
                AppMethodBeat.i(104073)
                // Empty completions are ignored, so only a filled-in code reaches the step logic.
                if (!TextUtils.isEmpty(code)) {
                    handleCodeInput(code)
                }
                AppMethodBeat.o(104073)
            }

            override fun onClick() {
                AppMethodBeat.i(104075)
                KeyboardUtils.showKeyboard(this@TeenyPasswordActivity, findViewById<VerificationCodeView>(R.id.codeInput))
                AppMethodBeat.o(104075)
            }

            // Per-digit changes need no handling; only the completed code matters.
            override fun onChange() {
            }
        })
        AppMethodBeat.o(103217)
    }
    
    private fun onPasswordVerifiedChanged(verified: Boolean?) {
        AppMethodBeat.i(104444)
        // Any non-null value turns teeny mode on, while null means the attempt failed, so the
        // input is reset for another try.
        if (verified != null) {
            TeenyModeStateManager.setTeenyMode(true)
        } else {
            clearInputAndHideKeyboard()
        }
        AppMethodBeat.o(104444)
    }

    private fun onCodeVerifiedChanged(verified: Boolean?) {
        AppMethodBeat.i(105095)
        // The same pattern as the password check, except that a non-null result turns teeny mode
        // off.
        if (verified != null) {
            TeenyModeStateManager.setTeenyMode(false)
        } else {
            clearInputAndHideKeyboard()
        }
        AppMethodBeat.o(105095)
    }

    private fun onAgeStatusChanged(status: Int?) {
        AppMethodBeat.i(106076)
        // Status 3 is the turn-off flow, which shows the forget link and the close texts. Every
        // other value, null included, shows the open texts and hides the link.
        when (status) {
            3 -> {
                findViewById<TextView>(R.id.forget).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.desc).apply {
                    text = ResUtils.getString(R.string.teeny_close_desc)
                }
                luxToolbar?.setTitle(ResUtils.getString(R.string.teeny_close_title))
            }
            else -> {
                findViewById<TextView>(R.id.forget).apply {
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.desc).apply {
                    text = ResUtils.getString(R.string.teeny_open_desc)
                }
                luxToolbar?.setTitle(ResUtils.getString(R.string.teeny_open_title))
            }
        }

        // Independently of the block above, status 2 (confirming) asks for the password again. For
        // example, status 2 gives the open title and description, a hidden forget link, and the
        // "again" prompt.
        if (status == 2) {
            findViewById<TextView>(R.id.titleText).apply {
                text = ResUtils.getString(R.string.teeny_input_password_again)
            }
        } else {
            findViewById<TextView>(R.id.titleText).apply {
                text = ResUtils.getString(R.string.teeny_input_password)
            }
        }
        AppMethodBeat.o(106076)
    }

    // Step 1 records the first input, step 2 confirms it, step 3 verifies an existing password
    fun handleCodeInput(code: String) {
        AppMethodBeat.i(103241)
        // A null or unknown status does nothing. postValue delivers asynchronously, so the retitle
        // for step 2 arrives through the observer after this call returns.
        when (viewModel.ageStatus.value) {
            1 -> {
                viewModel.recordFirstPassword(code)
                findViewById<VerificationCodeView>(R.id.codeInput).clearCode()
                viewModel.ageStatus.postValue(2)
            }
            2 -> {
                if (TextUtils.equals(viewModel.firstPassword, code)) {
                    saveFirstPassword(code)
                } else {
                    // On a mismatch the status stays at 2, so the next entry is compared against
                    // the same first password again.
                    showErrorAndReset(getString(R.string.password_not_same))
                }
            }
            3 -> viewModel.verifyCode(code)
        }
        AppMethodBeat.o(103241)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(103243)
        handleBack()
        AppMethodBeat.o(103243)
    }

    private fun handleBack() {
        AppMethodBeat.i(103253)
        // During confirmation, back returns to step 1 instead of leaving. From any other step it
        // closes the screen.
        if (viewModel.ageStatus.value == 2) {
            viewModel.ageStatus.postValue(1)
        } else {
            finish()
        }
        AppMethodBeat.o(103253)
    }

    override fun initToolbar() {
        AppMethodBeat.i(103260)
        super.initToolbar()
        // The toolbar back item calls onBackPressed, so it follows the same handleBack rules as
        // the system back key.
        luxToolbar?.enableLeftBack(this)
        AppMethodBeat.o(103260)
    }

    private fun saveFirstPassword(code: String) {
        AppMethodBeat.i(103264)
        // The outcome comes back through passwordVerified and is handled in
        // onPasswordVerifiedChanged.
        viewModel.verifyPassword(code)
        AppMethodBeat.o(103264)
    }

    private fun showErrorAndReset(message: String) {
        AppMethodBeat.i(103270)
        LuxToast.showIconFont(message)
        clearInputAndHideKeyboard()
        AppMethodBeat.o(103270)
    }

    private fun clearInputAndHideKeyboard() {
        AppMethodBeat.i(103274)
        // Empties every digit cell and refocuses the code view with the keyboard so the user can
        // retype at once.
        findViewById<VerificationCodeView>(R.id.codeInput).clearCode()
        KeyboardUtils.showKeyboard(this, findViewById<VerificationCodeView>(R.id.codeInput))
        AppMethodBeat.o(103274)
    }

    override fun onDestroy() {
        AppMethodBeat.i(103276)
        super.onDestroy()
        // Pairs with the subscription in onCreate so the event center no longer holds this
        // activity.
        EventCenter.unsubscribe(this)
        AppMethodBeat.o(103276)
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
