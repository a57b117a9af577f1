/*
 * Turns a server result code and its string map into UI on a FragmentActivity, and launches the
 * verification-code screen. showResult and showVerifyDialog both funnel into showCodeResult, which
 * picks one of three outcomes. Code "1169" opens a custom authorization dialog whose button choice
 * comes back through onResult. A map with popupTip set opens a two-button dialog that may route to
 * a web page. Anything else shows a toast and runs a follow-up action. startVerifyCode stands
 * apart: it reads the view model's captcha token, launches the screen, then clears the token.
 */
package app.login.auth

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.login.viewmodel.SmsCodeViewModel
import app.toast.LuxToast
import com.alibaba.android.arouter.launcher.ARouter
import com.mt.login.repository.model.SendCodeResult
import com.mt.login.verifycode.VerificationCodeIntent
import com.mt.repository.widget.MTDialog
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.SectionViewHolder as BaseViewHolder
import com.velvatra.lux.widget.dialog.LuxDialog
import com.elralix.ui.widget.yppmageview.YppImageView
import config.AppResources

object AuthHelper {
    @JvmStatic
    fun showResult(
        activity: FragmentActivity,
        code: String,
        data: Map<String, String>?,
        message: String?,
        finishOnConfirm: Boolean,
        onResult: ((String, Boolean) -> Unit)?
    ) {
        // This Runnable only runs in the plain-toast branch of showCodeResult, so finishOnConfirm
        // closes the activity only when the code is not "1169" and no popup is shown.
        showCodeResult(activity, code, data, message, Runnable {
            if (finishOnConfirm) activity.finish()
        }, onResult)
    }

    @JvmStatic
    fun showCodeResult(
        activity: FragmentActivity,
        code: String,
        data: Map<String, String>?,
        message: String?,
        toastAction: Runnable,
        onResult: ((String, Boolean) -> Unit)?
    ) {
        // onResult is invoked only in the "1169" branch, with the original code and true or false
        // for the pressed button; the other branch never calls it.
        when (code) {
            // code 1169 asks the user for authorization in a dialog
            "1169" -> {
                val tip = data!!["tip"] ?: ""
                val negativeText = data["leftBtnTitle"] ?: ""
                val positiveText = data["rightBtnTitle"] ?: ""
                // Gson yields null for a missing or empty icons value, which falls back to an
                // empty list; malformed JSON throws out of this method.
                val icons = JsonUtils.parseList(data["icons"], String::class.java)
                    ?: arrayListOf<String>()
                showAuthorizeDialog(
                    activity,
                    "授权",
                    tip,
                    negativeText,
                    positiveText,
                    icons
                ) { onResult?.invoke(code, it) }
            }

            else -> {
                // equals with ignoreCase accepts "true", "TRUE" or "True"; a missing key gives
                // null, which compares false and drops to the toast path.
                if (data != null && data["popupTip"].equals("true", true)) {
                    MTDialog.Builder(activity)
                        .setMessage(data["popupMsg"])
                        .setPositiveButton(data["popupRightBtnMsg"] ?: "确定") { dialog, _ ->
                            val url = data["popupRightBtnUrl"]
                            // A null or empty URL only dismisses the dialog; otherwise the URL
                            // goes to the web page route first. The negative button below follows
                            // the same rule with its own URL key.
                            if (!TextUtils.isEmpty(url)) {
                                ARouter.getInstance().build("/webpage/entry").withString(
                                    "url",
                                    url
                                ).navigation()
                            }
                            dialog.dismiss()
                        }
                        .setNegativeButton(data["popupLeftBtnMsg"] ?: "取消") { dialog, _ ->
                            val url = data["popupLeftBtnUrl"]
                            if (!TextUtils.isEmpty(url)) {
                                ARouter.getInstance().build("/webpage/entry").withString(
                                    "url",
                                    url
                                ).navigation()
                            }
                            dialog.dismiss()
                        }
                        .show()
                } else {
                    // A null or blank message skips the toast, but toastAction still runs, so a
                    // finishing Runnable closes the activity even with nothing shown.
                    if (!message.isNullOrBlank()) LuxToast.showIconFont(message)
                    toastAction.run()
                }
            }
        }
    }

    /**
     * Same as showResult with finishOnConfirm false, so the toast path runs an empty action and
     * the activity stays open.
     */
    @JvmStatic
    fun showVerifyDialog(
        activity: FragmentActivity,
        code: String,
        data: Map<String, String>?,
        message: String?,
        onResult: ((String, Boolean) -> Unit)? = null
    ) = showResult(activity, code, data, message, false, onResult)


    @JvmStatic
    fun startVerifyCode(
        activity: Activity,
        sendCodeResult: SendCodeResult,
        verificationCodeViewModel: SmsCodeViewModel
    ) {
        val intent = VerificationCodeIntent.builder()
            .setContext(activity)
            .setNationCode(sendCodeResult.nationCode)
            .setPhone(sendCodeResult.mobile)
            .setMobileEnc(sendCodeResult.mobileEnc)
            .setMobileHide(sendCodeResult.mobileHide)
            .setBizType(sendCodeResult.bizType)
            .setUnionId(sendCodeResult.unionId)
            .setUnionType(sendCodeResult.unionType)
            .setForcedCover(verificationCodeViewModel.captchaPassed)
            .setAccountExist(sendCodeResult.exist)
            .setCaptchaRid(verificationCodeViewModel.token)
            .setCountDownMsg(sendCodeResult.responseResult?.msg)
            .build().createIntent()
        // Only bizType "1" starts the screen for a result, with 1001 as the request code the
        // calling activity receives in onActivityResult; any other value starts it without a
        // result.
        if (TextUtils.equals(sendCodeResult.bizType, "1")) {
            activity.startActivityForResult(intent, 1001)
        } else {
            activity.startActivity(intent)
        }
        // The intent has already captured the token, so clearing it here makes the next launch
        // send an empty captcha id unless the token is set again.
        verificationCodeViewModel.token = ""
    }

    /**
     * Inflates the dialog body with a horizontal icon strip and maps the positive button to
     * onResult(true) and the negative button to onResult(false).
     */
    private fun showAuthorizeDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        negativeText: String,
        positiveText: String,
        icons: List<String>,
        onResult: (Boolean) -> Unit
    ) {
        val context: Context = activity
        val view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.dialog_authorize, null)
        val tvSubTip = view.findViewById<TextView>(AppResources.ViewIds.tv_sub_tip)
        tvSubTip?.text = message
        val icon_rv = view.findViewById<RecyclerView>(AppResources.ViewIds.icon_rv)
        icon_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = IconListAdapter(AppResources.LayoutIds.item_authorize_icon, icons, message, activity, icons)
        icon_rv.adapter = adapter
        LuxDialog.Builder()
            .setTitle(title)
            .setPositiveButton(positiveText, PositiveClickListener(onResult))
            .setNegativeButton(negativeText, NegativeClickListener(onResult))
            .setCustomView(view)
            .show(activity.supportFragmentManager)
    }

    /**
     * Reports true for the positive button; the dialog and which arguments are ignored.
     */
    private class PositiveClickListener(private val onResult: (Boolean) -> Unit) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            onResult.invoke(true)
        }
    }

    private class NegativeClickListener(private val onResult: (Boolean) -> Unit) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            onResult.invoke(false)
        }
    }

    /**
     * Binds each item string, an icon URL from the parsed icons list, into the row layout's image
     * view.
     */
    class IconListAdapter(
        layoutRes: Int,
        data: List<String?>?,
        private val message: String,
        private val activity: FragmentActivity,
        private val icons: List<String>
    ) : BaseQuickAdapter<String, BaseViewHolder>(layoutRes, data) {
        override fun convert(holder: BaseViewHolder, item: String?) {
            holder.getView<YppImageView>(AppResources.ViewIds.iv_icon).load(item)
        }
    }
}
