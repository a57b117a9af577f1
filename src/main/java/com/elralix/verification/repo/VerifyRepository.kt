/*
 * Builds verification requests and sends them to the two VerifyService endpoints, init and result.
 * The init and query methods return cold Flowables that the caller subscribes to. The show methods
 * subscribe at once with VerifyResultSubscriber and return the Disposable. That subscriber turns
 * each outcome into one of three UI actions: a success screen, a dispatch to the next verification
 * scene, or a failure message. It may then finish the calling activity. Each method bracketed by
 * AppMethodBeat calls pairs its i and o with the same number.
 */
package com.elralix.verification.repo

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyManager
import com.elralix.verification.dismissDialogOnTerminate
import com.elralix.verification.ui.showFailure
import com.elralix.verification.ui.showSuccess
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

object VerifyRepository {

    /**
     * The service proxy is fetched on every call, and only the stream is built here; no request
     * goes out until something subscribes.
     */
    fun initVerify(request: VerifyInitRequest): Flowable<ResponseResult<VerifyInitResponse>> {
        AppMethodBeat.i(19183)
        var result = ApiServiceManager.getInstance().obtainService(VerifyService::class.java)
            .postInit(request).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(19183)
        return result
    }

    /**
     * 发送短信验证码
     */
    fun initSms(
        scene: String?,
        userId: String?,
        mainThread: Boolean = false
    ): Flowable<ResponseResult<VerifyInitResponse>> {
        AppMethodBeat.i(19189)
        var result = initVerify(
            VerifyInitRequest(
                scene,
                userId,
                BaseSecurityType(101, SmsSecurityInitReq(mainThread))
            )
        )
        AppMethodBeat.o(19189)
        return result
    }

    /**
     * 人脸识别
     */
    fun initFace(
        scene: String?,
        userId: String?,
        securityType: Int,
        extInfo: FaceDetectSecurityInitReq,
        extra: MutableMap<String, String>?,
    ): Flowable<ResponseResult<VerifyInitResponse>> {
        AppMethodBeat.i(19198)
        var result = initVerify(
            VerifyInitRequest(
                scene,
                userId,
                BaseSecurityType(securityType, null, extInfo),
                extra
            )
        )
        AppMethodBeat.o(19198)
        return result
    }

    /**
     * 身份证
     */
    fun initIdCard(
        scene: String?,
        userId: String?,
    ): Flowable<ResponseResult<VerifyInitResponse>> {
        AppMethodBeat.i(19203)
        var result = initVerify(
            VerifyInitRequest(
                scene,
                userId,
                BaseSecurityType(109, null, null)
            )
        )
        AppMethodBeat.o(19203)
        return result
    }

    /**
     * Shared by queryFaceResult and every show method, so all result checks go through the same
     * endpoint and thread switch.
     */
    fun queryResult(request: VerifyResultRequest): Flowable<ResponseResult<VerifyNetResult>> {
        AppMethodBeat.i(19205)
        var result = ApiServiceManager.getInstance().obtainService(VerifyService::class.java)
            .postResult(request).compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(19205)
        return result
    }

    /**
     * Returns the bare stream for callers that handle the face result themselves, unlike
     * showFaceVerify, which subscribes with VerifyResultSubscriber.
     */
    fun queryFaceResult(
        traceId: String?,
        scene: String?,
        securityType: Int,
        token: String?,
        extra: Map<String, String>?
    ): Flowable<ResponseResult<VerifyNetResult>> {
        AppMethodBeat.i(19208)
        var result = queryResult(
            VerifyResultRequest(
                traceId,
                scene,
                BaseSecurityResultType(
                    securityType,
                    null,
                    null,
                    FaceSecurityResultReq(token)
                ),
                extra
            )
        )
        AppMethodBeat.o(19208)
        return result
    }

    /**
     * The request is sent as soon as this returns; disposing the result stops delivery to the
     * subscriber. finish decides whether the activity closes after every outcome, whether success,
     * failure or error.
     */
    fun showVerifyResult(
        activity: Activity,
        request: VerifyResultRequest,
        finish: Boolean = true
    ): Disposable {
        AppMethodBeat.i(19215)
        var result = VerifyRepository.queryResult(request)
            .compose(dismissDialogOnTerminate(activity))
            .subscribeWith(VerifyResultSubscriber(activity, finish))
        AppMethodBeat.o(19215)
        return result
    }

    fun showSliderVerify(
        activity: Activity,
        traceId: String?,
        scene: String?,
        securityType: Int?,
        rid: String,
    ): Disposable {
        AppMethodBeat.i(19221)
        var result = VerifyRepository.showVerifyResult(
            activity, VerifyResultRequest(
                traceId, scene,
                BaseSecurityResultType(
                    securityType,
                    null,
                    SliderSecurityResultReq(rid)
                )
            )
        )
        AppMethodBeat.o(19221)
        return result
    }

    fun showSmsVerify(
        activity: Activity,
        traceId: String?,
        scene: String?,
        token: String?,
    ): Disposable {
        AppMethodBeat.i(19225)
        var result = showVerifyResult(
            activity,
            VerifyResultRequest(
                traceId, scene,
                BaseSecurityResultType(
                    101,
                    SmsSecurityResultReq(token)
                )
            )
        )
        AppMethodBeat.o(19225)
        return result
    }

    fun showFaceVerify(
        activity: Activity,
        traceId: String?,
        scene: String?,
        securityType: Int,
        token: String?,
        extra: MutableMap<String, String>? = null
    ): Disposable {
        AppMethodBeat.i(19228)
        var result = showVerifyResult(
            activity,
            VerifyResultRequest(
                traceId, scene,
                BaseSecurityResultType(
                    securityType,
                    null,
                    null,
                    FaceSecurityResultReq(token),
                ),
                extra
            ), false
        )
        AppMethodBeat.o(19228)
        return result
    }

    /**
     * 查询身份证结果
     */
    fun showIdCardVerify(
        activity: Activity,
        traceId: String?,
        scene: String?,
        token: String?
    ): Disposable {
        AppMethodBeat.i(19243)
        var result = showVerifyResult(
            activity,
            VerifyResultRequest(
                traceId, scene,
                BaseSecurityResultType(
                    109,
                    null,
                    null,
                    null,
                    IdCardSecurityResultReq(token)
                )
            ), false
        )
        AppMethodBeat.o(19243)
        return result
    }

    /**
     * 网络请求结果
     */
    class VerifyResultSubscriber(
        private val activity: Activity,
        private val finishActivity: Boolean
    ) : ResultSubscriber<VerifyNetResult>() {

        /**
         * Every successful response goes through handleResult, which runs the base success
         * handling first.
         */
        override fun onSuccesses(t: VerifyNetResult?) {
            AppMethodBeat.i(19124);
            handleResult(t)
            AppMethodBeat.o(19124);
        }

        protected open fun handleResult(t: VerifyNetResult?) {
            AppMethodBeat.i(19120);
            super.onSuccesses(t)
            // A null body, or isSuccess null or false, takes the failure branch, even though the
            // network call itself succeeded.
            if (t?.isSuccess == true) {
                if (t.isEnd()) {
                    showSuccess(activity)
                } else {
                    // A missing extra map or a missing key gives an empty string, so userName,
                    // idCard and uid are set to "" rather than null.
                    val extra = VerifyExtra()
                    extra.extra = t.extra
                    extra.userName = t.extra?.get("userName") ?: ""
                    extra.idCard = t.extra?.get("idCard") ?: ""
                    extra.uid = t.extra?.get("uid") ?: ""

                    // The activity must be a FragmentActivity here, or the cast throws. The next
                    // scene gets extraAuthType, so a reply with type 3 is dispatched with 3, and a
                    // null scene becomes "".
                    VerifyManager.dispatchScene(
                        activity as FragmentActivity, t.scene ?: "", t.extraAuthType, t.traceId,
                        extra
                    )
                }
            } else {
                showFailure(activity)
            }
            // Runs after the success, dispatch and failure branches alike, so a chained scene is
            // started before the activity finishes.
            if (finishActivity) {
                activity.finish()
            }
            AppMethodBeat.o(19120);
        }

        override fun onFailure(failCode: String?, failMsg: String?) {
            AppMethodBeat.i(19129);
            super.onFailure(failCode, failMsg)
            // The server's failMsg is shown here, while a transport error below gets only the
            // generic failure UI.
            showFailure(activity, failMsg)
            if (finishActivity) {
                activity.finish()
            }
            AppMethodBeat.o(19129);
        }

        override fun onError(e: Throwable) {
            AppMethodBeat.i(19132);
            super.onError(e)
            // Errors such as timeouts or parse failures show the plain failure UI and honour the
            // same finish flag.
            showFailure(activity)
            if (finishActivity) {
                activity.finish()
            }
            AppMethodBeat.o(19132);
        }
    }
}
