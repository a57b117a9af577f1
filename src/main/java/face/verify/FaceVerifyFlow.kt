/*
 * Runs a face-verification flow as a single RxJava Flowable of VerifyResult. Subscribing first
 * sends an init request to VerifyRepository.initFace, then chooses one of three verifier flows by
 * the returned type. The verifier's outcome goes to VerifyResultConsumer or VerifyErrorConsumer,
 * and most outcomes lead to a server query handled by VerifyQuerySubscriber. One FlowableEmitter
 * is passed through every stage and receives every result through onNext. Each stage swaps its own
 * subscription into that emitter with setDisposable, so cancelling downstream reaches whichever
 * request or verifier is running at the time.
 */
package face.verify

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyManager
import com.elralix.verification.VerifyResult
import com.elralix.verification.dismissDialogOnTerminate
import com.elralix.verification.repo.FaceAuthenticationInitResponse
import com.elralix.verification.repo.FaceDetectSecurityInitReq
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyNetResult
import com.elralix.verification.repo.VerifyRepository
import com.velvatra.lux.widget.dialog.LuxDialog
import log.Logger
import verify.alipay.AlipayLauncher
import verify.tencent.TxFaceVerifier

 /**
  * Stateless apart from the log tag, so the helpers below take everything they need (activity,
  * traceId, orderNo, extra map, emitter) as arguments.
  */
 object FaceVerifyFlow {
    private const val TAG = "FaceVerify"

    /**
     * 拉起人脸认证流程
     * @param context activity
     * @param verifyType 认证类型
     * @param bizId bizId
     * @param extra 信息参考[VerifyExtra]
     */
    fun verifyFace(
        context: FragmentActivity,
        verifyType: Int?,
        bizId: String?,
        extra: VerifyExtra?
    ): Flowable<VerifyResult> {
        // Flowable.create defers all work, so nothing is sent until subscription, and each new
        // subscriber starts its own init request. LATEST keeps only the newest result if the
        // subscriber falls behind.
        return Flowable.create(VerifyInitEmitter(extra, bizId, verifyType, context),
            BackpressureStrategy.LATEST)
    }

    /**
     * 绑定认证流程
     * @param flow Rx流
     * @param activity activity
     * @param verifyType 认证类型
     * @param traceId traceId
     * @param orderNo 人脸订单号
     * @param listeners 结果监听
     */
    private fun bindVerifyFlow(
        flow: Flowable<VerifyResult>?, activity: FragmentActivity,
        verifyType: Int?, traceId: String?, orderNo: String?, extra: Map<String, String>?,
        listeners: FlowableEmitter<VerifyResult>
    ): Disposable? {
        // The safe call returns null when no verifier flow was built. Otherwise the consumers
        // receive the traceId and orderNo from init, which they need for the follow-up query.
        return flow?.subscribe(
            VerifyResultConsumer(listeners, activity, verifyType, traceId, orderNo, extra),
            VerifyErrorConsumer(listeners)
        )
    }


    /**
     * 认证结束后调用服务端接口查询最终人脸认证结果
     */
    private fun queryVerifyResult(
        activity: FragmentActivity,
        verifyType: Int?, traceId: String?, orderNo: String?, extra: Map<String, String>?,
        listeners: FlowableEmitter<VerifyResult>
    ): Disposable {

        // A null verifyType is sent as "" here. For example, verifyType 2 becomes "2".
        return VerifyRepository.queryFaceResult(traceId, verifyType?.toString() ?: "", 1,
            orderNo, extra).compose(dismissDialogOnTerminate(activity))
            .subscribeWith(VerifyQuerySubscriber(listeners, activity))
    }

    /**
     * Holds the caller's arguments until subscription, so each subscriber's emitter is captured by
     * the anonymous subscriber below.
     */
    private class VerifyInitEmitter(
        private val extra: VerifyExtra?,
        private val bizId: String?,
        private val verifyType: Int?,
        private val activity: FragmentActivity
    ) :
        FlowableOnSubscribe<VerifyResult> {

        @SuppressLint("CheckResult")
        override fun subscribe(emitter: FlowableEmitter<VerifyResult>) {
            // Copies the caller's extra map so that adding metaInfo leaves the caller's
            // VerifyExtra unchanged. A "metaInfo" key already in extra is overwritten.
            val extraMap: Map<String, String> = extra?.extra ?: HashMap()
            val params = HashMap(extraMap)
            params["metaInfo"] = FaceVerifier.getMetaInfo()
            VerifyRepository.initFace(
                bizId, verifyType.toString(), 1, FaceDetectSecurityInitReq(
                    extra?.userName, extra?.idCard, extra?.uid), params
            ).compose(dismissDialogOnTerminate(activity)).subscribeWith(object :
                ResultSubscriber<VerifyInitResponse>() {
                // result.ext is read here because handleInitResponse only receives the unwrapped
                // data.
                override fun onSuccess(result: ResponseResult<VerifyInitResponse>) {
                    super.onSuccess(result)
                    handleInitResponse(result.data, result.ext?.get("authFailReason"))
                }

                private fun handleInitResponse(
                    initResponse: VerifyInitResponse, authFailReason: String?
                ) {
                    super.onSuccess(initResponse)
                    Logger.i(TAG, "type: " + initResponse.type + ", result:" + initResponse)
                    val faceAuthenticationInitRes: FaceAuthenticationInitResponse? =
                        initResponse.faceAuthenticationInitRes
                    // Without face-init data there is no verifier to launch, so a failure with
                    // code -1 and the server's authFailReason is emitted.
                    if (faceAuthenticationInitRes == null) {
                        emitter.onNext(VerifyResult(false, -1, authFailReason = authFailReason))
                        return
                    }
                    // Assigned in each branch. In type 1 it is only set inside the positive-button
                    // callback, so binding waits until the user confirms.
                    var flow: Flowable<VerifyResult>? = null
                    if (faceAuthenticationInitRes.type == 1) {
                        if (AlipayLauncher.isAlipayInstalled(activity)) {
                            // For type 1 the user must confirm in a dialog first. Cancel emits a
                            // -1 failure with no reason, and confirm starts AlipayLauncher.verify
                            // and binds its flow.
                            LuxDialog.Builder().setMessage(faceAuthenticationInitRes.aliTitle)
                                .setNegativeButton(
                                    "取消"
                                ) { _, _ ->
                                    emitter.onNext(
                                        VerifyResult(
                                            false,
                                            -1
                                        )
                                    )
                                }.setPositiveButton(
                                    "前往认证"
                                ) { _, _ ->
                                    //支付宝认证
                                    flow = AlipayLauncher.verify(
                                        activity,
                                        faceAuthenticationInitRes.url)
                                    // Runs only after the positive click, so the emitter has no
                                    // verifier subscription while the dialog is showing.
                                    emitter.setDisposable(bindVerifyFlow(
                                        flow, activity, verifyType,
                                        initResponse.traceId, faceAuthenticationInitRes.orderNo,
                                        extra?.extra, emitter))
                                }.show(activity.supportFragmentManager)
                        } else {
                            // When the app is not installed no dialog is shown, and a -2 failure
                            // carries the install prompt as its reason.
                            emitter.onNext(VerifyResult(false,
                                -2, authFailReason = "请安装支付宝后重试或联系客服"))
                        }
                    } else if (faceAuthenticationInitRes.type == 2) {
                        //腾讯人脸认证
                        flow = TxFaceVerifier.verify(
                            activity,
                            faceAuthenticationInitRes.faceId,
                            faceAuthenticationInitRes.userId,
                            faceAuthenticationInitRes.getWBAppId(),
                            faceAuthenticationInitRes.getWBKeyLicence(),
                            faceAuthenticationInitRes.nonce,
                            faceAuthenticationInitRes.orderNo,
                            faceAuthenticationInitRes.sign,
                            faceAuthenticationInitRes.model, faceAuthenticationInitRes.needVideo
                        ).compose(dismissDialogOnTerminate(activity))
                        // The type 2 flow is composed with dismissDialogOnTerminate before
                        // binding. This is the only verifier flow composed that way here.
                        emitter.setDisposable(
                            bindVerifyFlow(
                                flow,
                                activity,
                                verifyType,
                                initResponse.traceId,
                                faceAuthenticationInitRes.orderNo,
                                extra?.extra,
                                emitter
                            )
                        )
                    } else if (faceAuthenticationInitRes.type == 3) {
                        // A null faceId is passed as "" to FaceVerifier.verify.
                        flow =
                            FaceVerifier.verify(activity, faceAuthenticationInitRes.faceId ?: "", faceAuthenticationInitRes.needVideo)

                        emitter.setDisposable(
                            bindVerifyFlow(
                                flow,
                                activity,
                                verifyType,
                                initResponse.traceId,
                                faceAuthenticationInitRes.orderNo,
                                extra?.extra,
                                emitter
                            )
                        )

                    } else {
                        // Any type other than 1, 2 or 3 falls through to the same failure as
                        // missing init data.
                        emitter.onNext(VerifyResult(false, -1, authFailReason = authFailReason))
                    }
                }

                // Failures reported by the server still emit a result instead of an error, so the
                // subscriber only has to watch onNext.
                override fun onFailure(result: ResponseResult<VerifyInitResponse>?) {
                    super.onFailure(result)
                    Logger.e(TAG, "initFaceVerify failed, error code: " +
                            result?.code + ", msg:" + result?.msg)
                    // Code "20001" differs from other failures only by passing 0 as the third
                    // VerifyResult argument. Both paths copy authFailReason from ext.
                    if (result?.code == "20001") {
                        val authFailReason = result.ext?.get("authFailReason")
                        emitter.onNext(
                            VerifyResult(
                                false,
                                -1,
                                0, authFailReason)
                        )
                    } else {
                        emitter.onNext(
                            VerifyResult(
                                false,
                                -1,
                                authFailReason = result?.ext?.get("authFailReason"))
                        )
                    }
                }

                // Transport errors become a -1 failure with no reason, so the Flowable does not
                // terminate with an error.
                override fun onError(e: Throwable) {
                    emitter.onNext(VerifyResult(false, -1))
                }
            })
        }
    }

    /**
     * Carries traceId, orderNo and extra from the init stage so that the follow-up server query
     * can be built after the verifier finishes.
     */
    private class VerifyResultConsumer(
        private val listeners: FlowableEmitter<VerifyResult>,
        private val activity: FragmentActivity,
        private val verifyType: Int?,
        private val traceId: String?,
        private val orderNo: String?,
        private val extra: Map<String, String>?
    ) : Consumer<VerifyResult?> {

        override fun accept(result: VerifyResult?) {
            onVerifyResult(result)
        }

        /**
         * Maps the verifier's outcome. Null gives -3. A failure with errorCode -1000 and any
         * success both query the server. Any other failure gives -3 carrying reasonMessage.
         */
        fun onVerifyResult(result: VerifyResult?) {
            if (result == null) {
                listeners.onNext(VerifyResult(false, -3))
                return
            }
            if (!result.success && result.errorCode == -1000) {
                //主动查询结果
                val queryDisposable = queryVerifyResult(
                    activity, verifyType, traceId, orderNo, extra, listeners
                )
                // setDisposable disposes the previously set disposable, here the verifier
                // subscription, and registers the query in its place, so downstream cancellation
                // now cancels the query.
                listeners.setDisposable(queryDisposable)
            } else if (!result.success) {
                //其他未成功的情况，直接返回错误错误
                Logger.e(TAG, "三方人脸认证失败, errorCode: " + result.errorCode +
                        ", remainCount: " + result.remainCount)
                // remainCount is only logged here and is not copied into the emitted -3 result.
                listeners.onNext(VerifyResult(
                    false,
                    -3, authFailReason = result.reasonMessage))
            } else {
                //认证成功，调query走疑似危险逻辑
                val listenerDisposable = queryVerifyResult(
                    activity, verifyType, traceId, orderNo, extra, listeners
                )
                // Success is not emitted directly. The server query decides the final result, and
                // it can lead to a further verification scene.
                listeners.setDisposable(listenerDisposable)
            }
        }
    }

    /**
     * Turns any error thrown by a verifier flow into a -3 failure, after logging its message.
     */
    private class VerifyErrorConsumer(private val listeners: FlowableEmitter<VerifyResult>) :
        Consumer<Throwable> {
        override fun accept(e: Throwable) {
            onVerifyError(e)
        }

        fun onVerifyError(e: Throwable) {
            Logger.e(TAG, "三方人脸认证异常, " + e.message)
            listeners.onNext(
                VerifyResult(
                    false,
                    -3
                )
            )
        }
    }

    /**
     * Interprets the server's final answer. It either emits the outcome or, when more verification
     * is needed, passes the same emitter on to VerifyManager.
     */
    class VerifyQuerySubscriber(
        private val listeners: FlowableEmitter<VerifyResult>,
        private val activity: FragmentActivity) :
        ResultSubscriber<VerifyNetResult>() {

        override fun onSuccesses(result: VerifyNetResult?) {
            handleQueryResult(result)
        }

        /**
         * Success with isEnd emits the final success. Success without isEnd starts another scene.
         * A null or unsuccessful result emits failure with a null errorCode plus remainCount and
         * authFailReason when present.
         */
        protected fun handleQueryResult(result: VerifyNetResult?) {
            if (result?.isSuccess == true) {
                //认证成功
                if (result.isEnd()) {
                    listeners.onNext(VerifyResult(true, null,
                        result.remainCount, result.authFailReason))
                } else {
                    //疑似危险需补件，重新拉起
                    val newExtra = VerifyExtra().apply {
                        // Keys missing from result.extra default to "". For example, extra
                        // {"userName":"A"} gives userName "A", idCard "" and uid "".
                        this.extra = result.extra
                        userName = result.extra?.get("userName") ?: ""
                        idCard = result.extra?.get("idCard") ?: ""
                        uid = result.extra?.get("uid") ?: ""
                    }

                    // The callback is set before dispatchScene, so the new scene reports to the
                    // original subscriber through the same emitter. A null scene is passed as "".
                    VerifyManager.setCallback(listeners)
                    VerifyManager.dispatchScene(
                        activity, result.scene ?: "",
                        result.extraAuthType, result.traceId, newExtra
                    )
                }
            } else {
                //认证失败
                listeners.onNext(VerifyResult(
                    false,
                    null, result?.remainCount, result?.authFailReason))
            }
        }

        /**
         * Server-level query failures emit -1 with the server's authFailReason, just as init
         * failures do.
         */
        override fun onFailure(result: ResponseResult<VerifyNetResult>?) {
            super.onFailure(result)
            Logger.e(TAG, "queryVerifyResult failed, error code: " +
                    result?.code + ", msg: " + result?.msg)
            listeners.onNext(VerifyResult(
                    false, -1,
                    authFailReason = result?.ext?.get("authFailReason"))
            )
        }

        /**
         * Unlike the init stage, this calls super.onError before emitting the -1 failure.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            listeners.onNext(VerifyResult(
                false,
                -1
            ))
        }
    }
}
