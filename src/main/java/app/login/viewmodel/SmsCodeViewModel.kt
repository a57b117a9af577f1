/*
 * Drives the SMS verification-code steps of login: sending a code, checking it, and running a
 * per-second countdown. Network calls go through LoginApi with a loading transformer bound to the
 * given activity. Their outcomes are posted to LiveData (sendCodeResult, checkCodeResult,
 * countdown) for the screen to observe. The screen hands each SendCodeResult back to
 * handleSendCodeResult, which may show a slide captcha or an alert and call sendCode again, with
 * token and captchaPassed carrying state between those calls. Every subscription is passed to
 * addDisposable.
 */
package app.login.viewmodel

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.login.auth.ApiResult
import app.login.auth.AuthHelper
import app.login.auth.LoginApi
import login2.CaptchaResult
import login2.LoginFlowUtils
import login2.SlideVerificationDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import app.toast.LuxToast
import app.viewmodel.DisposableViewModel
import cityselect.LoadingTransformer
import com.mt.login.repository.model.CheckCodeModel
import com.mt.login.repository.model.SendCodeModel
import com.mt.login.repository.model.SendCodeResult
import com.mt.login.verifycode.VerificationCodeActivity
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.utils.ColorUtils
import config.AppResources
import io.reactivex.Flowable
import io.reactivex.functions.Function
import reactive.LoggingSubscriber
import java.util.concurrent.TimeUnit

/**
 * Handle verify SMS code
 *
 */
class SmsCodeViewModel(application: Application) : DisposableViewModel(application) {

    val countdown = MutableLiveData<Long>()
    val sendCodeResult = MutableLiveData<SendCodeResult>()
    val checkCodeResult = MutableLiveData<ApiResult<CheckCodeModel>>()
    /**
     * Kept apart from the disposables so cancelCountdown can stop just the countdown;
     * startCountdown overwrites it, so only the latest countdown is reachable here.
     */
    private var countdownSubscription: LoggingSubscriber<Long>? = null
    /**
     * Sent with every sendCode call; set to true once the user confirms the alert for response
     * code 41309, and nothing here sets it back.
     */
    var captchaPassed: Boolean = false

    /**
     * Token from the slide captcha, stored in the 41208 branch and sent with every later sendCode
     * call.
     */
    var token: String = ""

    /**
     * Returns the same LiveData instance as countdown.
     */
    val countdownEvents: MutableLiveData<Long>
        get() = countdown

    /**
     * Start countdown
     * 倒计时
     *
     * @param beginNumber 倒计时开始的数字
     */
    fun startCountdown(beginNumber: Long) {
        // intervalRange emits 1..beginNumber, the first after one second and then one per second;
        // CountdownMapper turns each n into beginNumber - n, so beginNumber 60 yields 59, 58, ...,
        // 0. Observing on the main thread lets onNext use the LiveData value setter, which must
        // run there.
        val subscription = Flowable.intervalRange(1, beginNumber, 1, 1, TimeUnit.SECONDS)
                .map(CountdownMapper(beginNumber))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : LoggingSubscriber<Long>() {
                    override fun onNext(number: Long) {
                        super.onNext(number)
                        countdown.value = number
                    }
                })
        countdownSubscription = subscription
        addDisposable(subscription)
    }

    /**
     * Send verification code
     * 发送验证码
     *
     * @param mobile       用户输入的手机号码
     * @param mobileHide   打马赛克未加密的
     * @param mobileEnc    手机号加密
     * @param sendMode     验证码发送方式
     * @param bizType      验证码业务类型
     * @param socialId     第三方登录id
     * @param socialSource 第三方登录
     */
    fun sendCode(activity: Activity,
                 nationCode: String?,
                 mobile: String?,
                 mobileHide: String?,
                 mobileEnc: String?,
                 sendMode: String?,
                 bizType: String?,
                 socialId: String?,
                 socialSource: String?) {
        addDisposable(LoginApi
                .sendVerifyCode(nationCode, mobile, mobileEnc, sendMode, bizType, token, socialId, socialSource, captchaPassed)
                .compose(LoadingTransformer(activity))
                .subscribeWith(object : ResultSubscriber<SendCodeModel>() {
                    override fun onSuccesses(sendCodeModel: SendCodeModel?) {
                        onSendSuccess(sendCodeModel)
                    }

                    fun onSendSuccess(sendCodeModel: SendCodeModel?) {
                        super.onSuccesses(sendCodeModel)
                        // A null model yields no result, so a success without a body posts nothing
                        // and observers are not notified.
                        val sendCodeResult = sendCodeModel?.let { model ->
                            SendCodeResult(
                                    true,
                                    null,
                                    bizType, sendMode, model.exist,
                                    nationCode, mobile,
                                    model.mobileHide, model.mobileEnc, model.mobileSign,
                                    socialId, socialSource)
                        }
                        if (sendCodeResult != null) {
                            this@SmsCodeViewModel.sendCodeResult.value = sendCodeResult
                        }
                    }

                    override fun onFailure(responseResult: ResponseResult<SendCodeModel>?) {
                        super.onFailure(responseResult)

                        // A failure body may still carry mobile fields, and a non-blank one wins
                        // over the caller's value; e.g. a blank server mobileHide keeps the
                        // caller's mobileHide. mobileSign falls back to an empty string because
                        // the caller never supplies one.
                        val sendCodeModel = responseResult!!.data as SendCodeModel?
                        val finalMobileHide = if (sendCodeModel != null && !sendCodeModel.mobileHide.isNullOrBlank()) {
                            sendCodeModel.mobileHide
                        } else {
                            mobileHide
                        }
                        val finalMobileEnc = if (sendCodeModel != null && !sendCodeModel.mobileEnc.isNullOrBlank()) {
                            sendCodeModel.mobileEnc
                        } else {
                            mobileEnc
                        }

                        val finalMobileSign = if (sendCodeModel != null && !sendCodeModel.mobileSign.isNullOrBlank()) {
                            sendCodeModel.mobileSign
                        } else {
                            ""
                        }
                        // responseResult is kept in the result so handleSendCodeResult can branch
                        // on its code.
                        val result = SendCodeResult(false, responseResult, bizType,
                                sendMode, null, nationCode, mobile,
                                finalMobileHide, finalMobileEnc, finalMobileSign,
                                socialId, socialSource)
                        this@SmsCodeViewModel.sendCodeResult.value = result
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // With no server response, responseResult is null, so handleSendCodeResult
                        // reaches the else branch and returns without action.
                        val result = SendCodeResult(false, null,
                                bizType, sendMode, null,
                                nationCode, mobile, "", mobileEnc, "",
                                socialId, socialSource)
                        sendCodeResult.value = result
                    }
                }))
    }

    /**
     * Check verification code
     * 核对验证码
     *
     * @param nationCode  国家码
     * @param mobile      手机号码
     * @param verifyCode  验证码
     * @param bizType     验证码业务类型
     * @param mobile_sign 验证码凭证，由获取验证码接口返回，核对验证码接口必须传回（某些分支获取验证码接口无返回）
     */
    fun checkCode(activity: Activity,
                  nationCode: String?,
                  mobile: String?,
                  verifyCode: String?,
                  bizType: String?,
                  mobile_sign: String?) {
        // The check outcome is posted in three shapes: ApiResult(true, model) on success, an
        // ApiResult built from the response on a server failure, and null on a thrown error, which
        // observers must handle.
        addDisposable(LoginApi.checkVerifyCode(nationCode, mobile, verifyCode, bizType, mobile_sign)
                .compose(LoadingTransformer(activity))
                .subscribeWith(object : ResultSubscriber<CheckCodeModel>(true) {
                    override fun onSuccesses(checkCodeModel: CheckCodeModel?) {
                        handleCheckSuccess(checkCodeModel)
                    }

                    fun handleCheckSuccess(checkCodeModel: CheckCodeModel?) {
                        super.onSuccesses(checkCodeModel)
                        this@SmsCodeViewModel.checkCodeResult.value = ApiResult(true, checkCodeModel)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        this@SmsCodeViewModel.checkCodeResult.value = null
                    }

                    override fun onFailure(responseResult: ResponseResult<CheckCodeModel>?) {
                        super.onFailure(responseResult)
                        this@SmsCodeViewModel.checkCodeResult.value = ApiResult(responseResult)
                    }
                }))
    }

    /**
     * Cancel countdownSubscription
     * 取消倒计时
     */
    fun cancelCountdown() {
        countdownSubscription ?: return
        // Stops further emissions; the last posted countdown value stays in the LiveData.
        countdownSubscription!!.dispose()
    }

    /**
     * Handle send code result
     * 处理发送验证码结果
     */
    fun handleSendCodeResult(activity: AppCompatActivity, result: SendCodeResult?) {
        result ?: return
        // Success results carry a null responseResult, so they fall to the else branch and return
        // there; each listed code selects how the user is asked to continue.
        when (result.responseResult?.code) {
            "41208" -> {
                // show Slide verification dialog
                // Slide 验证码
                val certType = result.responseResult!!.ext?.get("certType")
                // The captcha token is stored before resending so the new request carries it. The
                // resend reuses every field of the failed result, passing unionId and unionType as
                // the social id and source.
                SlideVerificationDialog.show(activity, certType as String?, object : SlideVerificationDialog.OnResultListener {
                    override fun onResult(slideCode: CaptchaResult) {
                        token = slideCode.token
                        sendCode(activity, result.nationCode,
                                result.mobile, result.mobileHide, result.mobileEnc,
                                result.sendMode, result.bizType,
                                result.unionId, result.unionType)
                    }
                })
            }
            "41206" -> {
                // start verification code activity
                if (activity !is VerificationCodeActivity) {
                    // Skipped when already on VerificationCodeActivity, so a resend from that
                    // screen does not open a second one.
                    AuthHelper.startVerifyCode(activity, result, this)
                }
            }
            "41309" -> {
                // show alert dialog
                LoginFlowUtils.showAlertDialog(activity, result.responseResult!!.msg,
                        ColorUtils.getString(AppResources.string.confirm),
                        Runnable {
                            // Set before the resend because sendCode reads captchaPassed when it
                            // builds the request.
                            captchaPassed = true
                            sendCode(activity, result.nationCode,
                                    result.mobile, result.mobileHide, result.mobileEnc,
                                    result.sendMode, result.bizType,
                                    result.unionId, result.unionType)
                        }
                )
            }
            "41301" -> {
                // toast
                LuxToast.showIconFont(result.responseResult!!.msg)
            }
            else -> {
                // show verify dialog
                result.responseResult ?: return
                // Any other non-null response goes to the generic verify dialog with its code, ext
                // map and message.
                AuthHelper.showVerifyDialog(activity, result.responseResult!!.code,
                        result.responseResult!!.ext,
                        result.responseResult!!.msg)
            }
        }
    }

    /**
     * Receives the interval's tick as Any and casts it to Long; with start 60 and tick 1 it
     * returns 59.
     */
    private class CountdownMapper(private val start: Long) : Function<Any, Long> {
        @Throws(Exception::class)
        override fun apply(number: Any): Long {
            return start - number as Long
        }
    }
}
