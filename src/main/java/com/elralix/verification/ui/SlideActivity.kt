/*
 * Hosts the Shumei captcha web view. Launch extras set the trace id, scene, organization, app id
 * and mode, and initView configures the captcha with them plus the device id. The result listener
 * then decides what happens next: a passed check with a non-empty rid goes to
 * VerifyRepository.showSliderVerify, and an error opens the failure result page. Pressing back
 * reports a failure to VerifyManager. Launch through start so the extra keys match the ones
 * initExtra reads.
 */
package com.elralix.verification.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ishumei.sdk.captcha.SmCaptchaWebView
import com.ishumei.smantifraud.SmAntiFraud
import com.elralix.ui.widget.YppSmcaptchaWebView
import com.elralix.verification.R
import com.elralix.verification.VerifyManager
import com.elralix.verification.addBackButton
import com.elralix.verification.getAppName
import com.elralix.verification.repo.VerifyRepository
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.ResourceUtils
import log.Logger

/**
 * 数美滑块/点选验证页面
 */
class SlideActivity : BaseActivity() {

    /**
     * Read from the launch extras and passed unchanged to VerifyRepository on success; null when
     * the extra is absent.
     */
    var traceId: String? = null
        private set
    var scene: String? = null
        private set

    /** 数美组织码 */
    private var smOrganization: String? = "YOUR_SM_ORGANIZATION"
    /** 数美应用 ID */
    private var smAppId: String? = "YOUR_SM_APP_ID"

    /** 滑块交互模式，来自 bundle["SLIDE_MODE"] */
    var slideMode: String? = ""
        private set

    override fun getLayoutId(): Int = R.layout.slide

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        traceId = bundle.getString("traceId")
        scene = bundle.getString("scene")
        // These fallbacks equal the field initializers, so a missing extra leaves the fields at
        // their initial values.
        smOrganization = bundle.getString("SM_ORGANIZATION", "YOUR_SM_ORGANIZATION")
        smAppId = bundle.getString("SM_APPID", "YOUR_SM_APP_ID")
        // A slideMode of "104" becomes captcha mode "select" through modeFor and the int 104 for
        // the repository. The default "" gives "slide" and null.
        slideMode = bundle.getString("SLIDE_MODE", "")
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.addBackButton(this)?.setTitle(ResourceUtils.getString(R.string.kk_verify_slide_toolbar_title))
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.desc).text =
            ResourceUtils.getString(R.string.kk_verify_slide_tip_prefix) + getAppName(application)

        // The captcha web view is set to software rendering and has password saving turned off
        // before it is initialized.
        findViewById<YppSmcaptchaWebView>(R.id.slideView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        findViewById<YppSmcaptchaWebView>(R.id.slideView).settings.savePassword = false
        val option = SmCaptchaWebView.SmOption()
        option.setOrganization(smOrganization)
        option.setAppId(smAppId)
        option.setMode(modeFor(slideMode))
        option.setDeviceId(SmAntiFraud.getDeviceId())
        val result = findViewById<YppSmcaptchaWebView>(R.id.slideView).initWithOption(option, object :
            SmCaptchaWebView.ResultListener {
            override fun onSuccess(rid: CharSequence?, pass: Boolean) {
                Logger.info(TAG, "onSuccess rid:" + rid + " pass:" + pass)
                // Only a passed check with a non-empty rid goes on; otherwise the page stays open
                // and nothing more happens.
                if (pass && !TextUtils.isEmpty(rid)) {
                    VerifyRepository.showSliderVerify(this@SlideActivity, traceId, scene, slideMode?.toIntOrNull(), rid.toString())
                }
            }

            override fun onReady() {
                Logger.debug(TAG, "onReady")
            }

            override fun onError(code: Int) {
                Logger.debug(TAG, "code:$code")
                // Any captcha error code opens the failure result page with its default
                // description.
                showFailure(this@SlideActivity)
            }
        })

        // A failed initialization is only logged; the page stays open and no failure is reported.
        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != result) {
            Logger.error(TAG, "init failed:$result")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Leaving by the back key counts as a failed verification.
        VerifyManager.reportFailure()
    }

    override fun needFullScreen(): Boolean = true

    override fun needToolBar(): Boolean = true

    companion object SlideLauncher {

        fun start(
            context: Context,
            traceId: String?,
            scene: String?,
            slideMode: String?,
            smAppId: String?,
            smOrganization: String?
        ) {
            val intent = Intent(context, SlideActivity::class.java)
            intent.putExtra("traceId", traceId)
            intent.putExtra("scene", scene)
            intent.putExtra("SM_APPID", smAppId)
            intent.putExtra("SLIDE_MODE", slideMode)
            intent.putExtra("SM_ORGANIZATION", smOrganization)
            // NEW_TASK lets callers start this page from a non-Activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** verify_mode 字符串转 SmCaptchaWebView mode 常量 */
        @JvmStatic
        fun modeFor(verifyMode: String?): String = when (verifyMode) {
            "104" -> "select"
            "105" -> "seq_select"
            "106" -> "icon_select"
            "107" -> "spatial_select"
            else  -> "slide"
        }
    }
}
