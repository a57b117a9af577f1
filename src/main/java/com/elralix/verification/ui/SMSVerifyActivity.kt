/*
 * Shows the SMS code entry screen. The launcher packs a trace id, scene, phone number, an optional
 * countdown and an optional error hint into intent extras, and initExtra reads them back. initView
 * then fills the texts, and it binds listeners and starts the resend countdown only when a phone
 * number is present. The countdown reschedules itself once a second on a lazily created Handler
 * and keeps resend disabled until it reaches zero. A complete code goes to
 * VerifyRepository.showSmsVerify with traceId and scene, and the screen then closes; the resend
 * and change-phone actions restart the countdown and request a new code through
 * VerifyRepository.initSms.
 */
package com.elralix.verification.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.widget.VerificationCodeView
import com.elralix.verification.addBackButton
import com.elralix.verification.getAppName
import com.elralix.verification.showSoftInputDelayed
import com.elralix.verification.VerifyManager
import com.elralix.verification.VerifyResources
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyRepository
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.dialog.LuxDialog
import keyboard.KeyboardUtils
import common.SpanUtils
import app.toast.LuxToast

class SMSVerifyActivity : BaseActivity() {

    private var traceId: String? = null
    private var scene: String? = null
    private var phoneNumber: String? = null
    private var errorHint: String? = null

    private val layoutId = VerifyResources.LayoutIds.smsVerify
    private var countDownTime: Long

    init {
        //验证码 倒计时 60s
        AppMethodBeat.i(19906);
        countDownTime = 60L
        AppMethodBeat.o(19906);
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initExtra(bundle: Bundle) {
        AppMethodBeat.i(19765);
        super.initExtra(bundle)
        traceId = bundle.getString(SMSVerifyActivity.Starter.TRACE_ID)
        scene = bundle.getString(SMSVerifyActivity.Starter.SCENE)
        phoneNumber = bundle.getString(SMSVerifyActivity.Starter.PHONE_NUMBER)
        // Seconds for the first countdown. The init block sets 60, and this line replaces it with
        // the extra, falling back to 60 when start left the extra out because the value was
        // missing or not positive.
        countDownTime = bundle.getLong(SMSVerifyActivity.Starter.COUNT_DOWN_TIME, 60)
        errorHint = bundle.getString(SMSVerifyActivity.Starter.ERROR_HINT)
        AppMethodBeat.o(19765);
    }

    override fun initToolbar() {
        AppMethodBeat.i(19776);
        super.initToolbar()
        luxToolbar?.addBackButton(this)?.setTitle(
            ColorUtils.getString(VerifyResources.StringIds.toolbarTitle)
        )
        AppMethodBeat.o(19776);
    }

    override fun initView() {
        AppMethodBeat.i(19798);
        super.initView()
        val desc = findViewById<TextView>(VerifyResources.ViewIds.desc)
        desc.text = ColorUtils.getString(VerifyResources.StringIds.description) + getAppName(
            application
        )
        // Without a phone number nothing in this block runs: no listeners are bound, no countdown
        // starts and the keyboard is not raised, so only the description and any error hint
        // appear.
        phoneNumber.run {
            if (this.isNullOrBlank()) {
                return@run
            }
            val phone = findViewById<TextView>(VerifyResources.ViewIds.toPhoneTv)
            phone.text = "验证码已发送至 $this"
            bindListeners()
            startCountDown(countDownTime)
            val solution = findViewById<TextView>(VerifyResources.ViewIds.solution)
            val keywords = "查看解决方案"
            // Recolors the keyword inside the text the solution view already holds from the
            // layout, rather than replacing that text.
            solution.text = SpanUtils.highlight(
                findViewById<TextView>(VerifyResources.ViewIds.solution).text.toString(),
                keywords, Color.parseColor("#1D9AFF"), 0
            )
            showSoftInputDelayed(
                this@SMSVerifyActivity,
                findViewById(VerifyResources.ViewIds.verifyCode)
            )
        }
        // A hint passed by the launcher is shown once as a toast, whether or not a phone number
        // was given.
        errorHint.run {
            if (this.isNullOrBlank()) {
                return@run
            }
            LuxToast.showIconFontDefault(this)
        }
        AppMethodBeat.o(19798);
    }

    /**
     * Returns the footer to its idle state when the countdown ends: resend is enabled with its
     * retry text, the solution link is visible, and change-phone is shown only when the number's
     * first three characters are "+86".
     */
    private fun resetViews() {
        AppMethodBeat.i(19823);
        findViewById<TextView>(VerifyResources.ViewIds.resend)?.text = "重新获取短信验证码"
        findViewById<TextView>(VerifyResources.ViewIds.resend)?.setEnabled(true )
        val changePhoneVisible = "+86" == phoneNumber?.substring(0, 3)
        findViewById<TextView>(VerifyResources.ViewIds.changePhone)?.visibility = if ( changePhoneVisible ) View.VISIBLE else View.GONE
        findViewById<TextView>(VerifyResources.ViewIds.solution).visibility = View.VISIBLE
        AppMethodBeat.o(19823);
    }

    /**
     * Counts down one second per call. Each call shows the remaining seconds, disables resend,
     * hides change-phone and posts itself with countDown - 1. Starting from 60, the button reads
     * 60 down to 1 over about a minute; the call with 0 resets the views and clears queued
     * callbacks instead of rescheduling. Resend is disabled and change-phone is hidden while
     * counting, so their handlers can only start a new chain after a reset.
     */
    private fun startCountDown(countDown: Long) {
        AppMethodBeat.i(19844);
        if (countDown <= 0) { //倒计时结束，恢复布局为点击重新发送状态
            resetViews()
            handle.removeCallbacksAndMessages(null)
            AppMethodBeat.o(19844);
            return
        }
        //获取验证码按钮失效
        findViewById<TextView>(VerifyResources.ViewIds.resend)?.text = StringBuffer("${countDown}秒后重新获取验证码")
        findViewById<TextView>(VerifyResources.ViewIds.resend)?.setEnabled(false)
        //修改手机号按钮不显示
        findViewById<TextView>(VerifyResources.ViewIds.changePhone)?.visibility = View.GONE
        //延迟一秒递归
        handle.postDelayed({
            AppMethodBeat.i(19717);
            startCountDown(countDown - 1)
            AppMethodBeat.o(19717);
        }, 1000L)
        AppMethodBeat.o(19844);
    }

    private fun bindListeners() {
        AppMethodBeat.i(19864);
        //验证码输入框
        findViewById<VerificationCodeView>(VerifyResources.ViewIds.verifyCode)
            .setmOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {
                // Blank codes are ignored. Otherwise the code is handed over with traceId and
                // scene and the activity finishes at once, without waiting for any result here.
                override fun onComplete(code: String?) {
                    AppMethodBeat.i(19608);
                    if (code.isNullOrBlank()) {
                        AppMethodBeat.o(19608);
                        return
                    }
                    VerifyRepository.showSmsVerify(this@SMSVerifyActivity,
                        traceId, scene, code)
                    finish()
                    AppMethodBeat.o(19608);
                }

                override fun onInputCleared() {
                }

                // Raises the keyboard again whenever the code view asks for input, matching the
                // delayed call made in initView.
                override fun onRequestInput() {
                    AppMethodBeat.i(19611);
                    showSoftInputDelayed(
                        this@SMSVerifyActivity,
                        findViewById(VerifyResources.ViewIds.verifyCode)
                    )

                    AppMethodBeat.o(19611);
                }
            })

        //修改手机号
        findViewById<TextView>(VerifyResources.ViewIds.changePhone).setOnClickListener {
            AppMethodBeat.i(19626);
            showResendDialog()
            AppMethodBeat.o(19626);
        }

        //重新获取验证码
        findViewById<TextView>(VerifyResources.ViewIds.resend).setOnClickListener {
            // Starting the countdown before the request disables the button immediately. Passing
            // false marks a plain resend, as opposed to the change-phone path, which passes true.
            AppMethodBeat.i(19643);
            startCountDown(60)
            requestVerifyCode(false)
            AppMethodBeat.o(19643);
        }

        //解决方案
        findViewById<TextView>(VerifyResources.ViewIds.solution).setOnClickListener {
            AppMethodBeat.i(19657);
            // The keyboard is hidden before routing to the help page so it does not remain over
            // the next screen.
            KeyboardUtils.hideKeyboard(findViewById(VerifyResources.ViewIds.verifyCode))
            ARouter.getInstance().build("https://h5.verify.example/pandora/218").navigation()
            AppMethodBeat.o(19657);
        }

        AppMethodBeat.o(19864);
    }

    private fun showResendDialog() {
        AppMethodBeat.i(19874);
        LuxDialog.Builder()
            .setMessage(ColorUtils.getString(VerifyResources.StringIds.dialogMessage))
            .setNegativeButton(ColorUtils.getString(VerifyResources.StringIds.cancelText), null)
            .setPositiveButton(
                ColorUtils.getString(VerifyResources.StringIds.confirmText),
                DialogInterface.OnClickListener { dialog, which ->
                    AppMethodBeat.i(19676);
                    // Confirming restarts the countdown and requests a code with the change-phone
                    // flag set. The cancel button has no listener of its own.
                    startCountDown(60)
                    requestVerifyCode(true)
                    AppMethodBeat.o(19676);
                }
            )
            .show(supportFragmentManager)

        AppMethodBeat.o(19874);
    }

    private fun requestVerifyCode(changerPhone: Boolean) {
        AppMethodBeat.i(19884);
        // The subscription is passed to BaseActivity's register.
        register(
            VerifyRepository.initSms(traceId, scene, changerPhone)
                .subscribeWith(VerifyInitSubscriber())
        )
        AppMethodBeat.o(19884);
    }

    /**
     * Passes success and failure straight to ResultSubscriber; this screen never reads the
     * returned response.
     */
    class VerifyInitSubscriber : ResultSubscriber<VerifyInitResponse>() {
        override fun onSuccess(model: VerifyInitResponse) {
            AppMethodBeat.i(19696);
            super.onSuccess(model)
            AppMethodBeat.o(19696);
        }

        override fun onFailure(code: String?, msg: String?) {
            AppMethodBeat.i(19701);
            super.onFailure(code, msg)
            AppMethodBeat.o(19701);
        }
    }

    override fun onBackPressed() {
        AppMethodBeat.i(19898);
        super.onBackPressed()
        KeyboardUtils.hideKeyboard(findViewById(VerifyResources.ViewIds.verifyCode))
        // Leaving with back counts as an abandoned verification and is reported after the default
        // back handling and after the keyboard is hidden.
        VerifyManager.reportFailure()
        AppMethodBeat.o(19898);
    }

    override fun onDestroy() {
        AppMethodBeat.i(19901);
        super.onDestroy()
        // Drops the pending countdown post so the chain stops instead of updating views of a
        // destroyed activity.
        handle.removeCallbacksAndMessages(null)
        AppMethodBeat.o(19901);
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    companion object Starter {

        /**
         * Extra keys shared by start and initExtra; they are private to the companion but still
         * reachable from the enclosing class.
         */
        private const val TRACE_ID = "traceId"
        private const val SCENE = "scene"
        private const val PHONE_NUMBER = "phone_number"
        private const val COUNT_DOWN_TIME = "count_down_time"
        private const val ERROR_HINT = "error_hint"

        /**
         * @param countDownTime  倒计时间
         */
        fun start(
            context: Context,
            traceId: String,
            scene: String,
            mobile: String,
            countDownTime: Long? = null,
            errorHint: String? = null
        ) {
            AppMethodBeat.i(19553);
            val intent = Intent(context, SMSVerifyActivity::class.java)
            intent.putExtra(TRACE_ID, traceId)
            intent.putExtra(SCENE, scene)
            intent.putExtra(PHONE_NUMBER, mobile)
            // A missing or non-positive countdown is left out, so the activity uses its default of
            // 60.
            if (countDownTime != null && countDownTime > 0) {
                intent.putExtra(COUNT_DOWN_TIME, countDownTime)
            }
            // Blank hints are not stored, so initView shows a toast only for real text.
            if (!errorHint.isNullOrBlank()) {
                intent.putExtra(ERROR_HINT, errorHint)
            }
            // NEW_TASK lets callers start the screen from a non-activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            AppMethodBeat.o(19553);
        }
    }

    /**
     * Created on first use, which is startCountDown called from initView on the main thread. The
     * no-argument Handler binds to that thread's Looper, so every countdown step runs on the UI
     * thread.
     */
    private val handle by lazy {
        AppMethodBeat.i(19586);
        val handler = Handler()
        AppMethodBeat.o(19586);
        handler
    }
}
