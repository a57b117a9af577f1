/*
 * Shows the screen after a recharge: it reads the amount, rebate and recipient flag from the
 * launching intent into the labels, then reports the success request carried in the extras to the
 * repository. initView binds the extras before sending the report and makes the done button act as
 * back. Both onBackPressed and finish set RESULT_OK, so the caller gets that result however this
 * screen closes.
 */
package com.bx.wallet.ui.rechagesuccess

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.device.info.BundleHelper
import com.bx.basewallet.model.RechargePostSuccessRequest
import com.mt.teenager.BXBaseActivity
import cityselect.ToolbarHelper
import com.bx.core.ui.textviewlibrary.SuperTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.wallet.R
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.utils.findView
import recharge.RechargeRepository

class RechargeSuccessActivity : BXBaseActivity() {


    /**
     * When null or empty, the amount row and its description are hidden.
     */
    private var rechargeAmount: String? = null

    /**
     * Defaults to true when the extra is absent. It selects the for-self or for-other description
     * text.
     */
    private var isSelf = false
    /**
     * Stays null if the extras are missing. Its default is empty when only the key is absent, and
     * empty hides both the rebate row and the divider.
     */
    private var returnMoney: String? = null

    val tvRechargeDesc: TextView by findView(R.id.tvRechargeDesc)
    val rechargeAmountTV: SuperTextView by findView(R.id.rechargeAmount)
    val rebateTV: SuperTextView by findView(R.id.rebate)
    val divider:View by findView(R.id.divider)

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_recharge_success
    }

    /**
     * The views are bound before the request is sent, and neither step uses the other's result.
     */
    override fun initView() {
        bindIntentData()
        requestRechargeSuccess()
        findViewById<View>(R.id.doneBT).setOnClickListener { v: View? ->
            onBackPressed()
        }
    }

    private fun requestRechargeSuccess() {
        val intent = intent
        // An empty RechargePostSuccessRequest is passed as the default in case the SUCCESS_KEY
        // extra is missing.
        val request = with(BundleHelper) { intent.extras.getSerializable("SUCCESS_KEY", RechargePostSuccessRequest()) } as RechargePostSuccessRequest
        // The subscriber is handed to register from the base class. Success changes nothing on
        // screen, and only the failure case below has visible output.
        register(RechargeRepository.postRechargeSuccess(request).subscribeWith(RechargeResultSubscriber()))
    }

    /**
     * 充值结果传输失败弹框
     */
    class RechargeResultSubscriber : ResultSubscriber<Boolean>() {
        /**
         * Keeps the base failure handling, then shows msg as a toast only when code is "8001" and
         * msg is non-empty. Any other code shows no toast here.
         */
        override fun onFailure(code: String?, msg: String?) {
            super.onFailure(code, msg)
            if ("8001" == code && !TextUtils.isEmpty(msg)) {
                showToast(msg)
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        // Stops when the base class did not create a toolbar.
        if (luxToolbar == null) return
        luxToolbar?.let { ToolbarHelper.setup(it,this) }
        luxToolbar?.setTitle(R.string.wallet_recharge_title)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun finish() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * 获取数据
     */
    protected fun bindIntentData() {
        // With no extras nothing is bound, so the views keep the visibility set in the layout.
        if (intent == null || intent.extras == null) return
        rechargeAmount = intent.extras?.getString("rechargeAmount")
        returnMoney = intent.extras?.getString("returnMoney", "")
        // The ?: true fallback only satisfies the nullable call chain, because extras was checked
        // non-null above.
        isSelf = intent.extras?.getBoolean("isSelf", true) ?: true
        // Example: rechargeAmount "100" with isSelf false shows the amount with the for-other
        // text.
        if (TextUtils.isEmpty(rechargeAmount)) {
            rechargeAmountTV.visibility = View.GONE
            tvRechargeDesc.visibility = View.GONE
        } else {
            tvRechargeDesc.visibility = View.VISIBLE
            rechargeAmountTV.visibility = View.VISIBLE
            rechargeAmountTV.setRightString(rechargeAmount)
            if (isSelf) {
                tvRechargeDesc.text = getString(R.string.wallet_recharge_success_for_self)
            } else {
                tvRechargeDesc.text = getString(R.string.wallet_recharge_success_for_other)
            }
        }
        // The rebate row and divider are shown or hidden together.
        if (TextUtils.isEmpty(returnMoney)) {
            rebateTV.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            rebateTV.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            rebateTV.setRightString(returnMoney)
        }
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

    companion object
}
