/*
 * Shows a success or failure result page and turns the closing of that page into the final
 * verification outcome. start puts the result flag and any non-blank texts into the intent, and
 * initExtra reads them back. The resolve functions prefer those texts and fall back to string
 * resources chosen by the result. onDestroy delivers a success to VerifyManager only when result
 * is true and reports a failure in every other case, so an outcome is sent however the page
 * closes.
 */
package com.elralix.verification.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elralix.verification.R
import com.elralix.verification.VerifyManager
import com.elralix.verification.VerifyResult
import com.elralix.verification.addBackButton
import com.elralix.verification.getAppName
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.ResourceUtils
import com.velvatra.lux.widget.button.LuxButton

/**
 * 通用验证结果页，展示验证成功/失败：结果图标 + 文案 + 按钮。
 *
 * 展示文案由调用方传入；为空时使用默认文案。
 *
 * 启动入口：[start]
 */
class VerifyResultActivity : BaseActivity() {

    /**
     * Stays null until initExtra runs. After that it is never null, because getBoolean yields
     * false for a missing key.
     */
    private var result: Boolean? = null
    private var title: String? = null
    private var desc: String? = null
    private var buttonText: String? = null

    override fun getLayoutId(): Int = R.layout.verify_result

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        result = bundle.getBoolean("result")
        title = bundle.getString("title")
        desc = bundle.getString("desc")
        buttonText = bundle.getString("button_text")
    }

    override fun initToolbar() {
        super.initToolbar()
        luxToolbar?.addBackButton(this)?.setTitle(resolveTitle())
    }

    override fun initView() {
        super.initView()
        // A null result hides the whole container, leaving only the toolbar.
        if (result != null) {
            findViewById<LinearLayout>(R.id.resultContainer).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.result_icon).setImageResource(
                if (result!!) R.drawable.verify_result_success else R.drawable.verify_result_failure
            )
            findViewById<TextView>(R.id.resultText).text = resolveDesc()

            findViewById<LuxButton>(R.id.resultBtn).text = resolveButtonText()
            // The button only closes the page; the outcome is reported from onDestroy.
            findViewById<LuxButton>(R.id.resultBtn).setOnClickListener { finish() }
        } else {
            findViewById<LinearLayout>(R.id.resultContainer).visibility = View.GONE
        }
    }

    /**
     * A blank title counts as absent: "  " with result false resolves to the failure title
     * resource, and with result null the title is null.
     */
    private fun resolveTitle(): String? = title?.takeIf { it.isNotBlank() }
        ?: result?.let {
            if (it) ResourceUtils.getString(R.string.kk_verify_result_success_title)
            else ResourceUtils.getString(R.string.kk_verify_result_failure_title)
        }

    private fun resolveDesc(): String? = desc?.takeIf { it.isNotBlank() }
        ?: result?.let {
            // The success text appends the host app's name to the prefix resource.
            if (it) ResourceUtils.getString(R.string.kk_verify_result_success_desc_prefix) + getAppName(application)
            else ResourceUtils.getString(R.string.kk_verify_result_failure_desc)
        }

    private fun resolveButtonText(): String? = buttonText?.takeIf { it.isNotBlank() }
        ?: result?.let {
            if (it) ResourceUtils.getString(R.string.kk_verify_result_success_button)
            else ResourceUtils.getString(R.string.kk_verify_result_failure_button)
        }

    override fun onDestroy() {
        super.onDestroy()
        // This runs for the button, the back key and any other destruction, so each call sends one
        // of the two outcomes.
        if (result == true) {
            VerifyManager.deliverResult(VerifyResult(true, 1))
        } else {
            VerifyManager.reportFailure()
        }
    }

    override fun needFullScreen(): Boolean = true

    override fun needToolBar(): Boolean = true

    companion object VerifyResultLauncher {

        /**
         * @param result true = 成功，false = 失败
         * @param title 标题文案；为空时取默认文案
         * @param desc 描述文案；为空时取默认文案
         * @param buttonText 按钮文案；为空时取默认文案
         */
        @JvmStatic
        fun start(
            context: Context,
            result: Boolean,
            title: String? = null,
            desc: String? = null,
            buttonText: String? = null
        ) {
            val intent = Intent(context, VerifyResultActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("result", result)
            // Blank texts are left out of the intent so the page falls back to its default
            // resources.
            if (!title.isNullOrBlank()) intent.putExtra("title", title)
            if (!desc.isNullOrBlank())  intent.putExtra("desc",  desc)
            if (!buttonText.isNullOrBlank()) intent.putExtra("button_text", buttonText)
            context.startActivity(intent)
        }

    }
}
