/*
 * Runs one verification at a time, routes it by verifyType to a slider, SMS, ID-card-tail or face
 * check, and returns the outcome as a Flowable<VerifyResult>. verify guards entry with the shared
 * inProgress flag. Type 1 uses FaceVerifyFlow. Every other type builds a Flowable whose
 * VerifyOnSubscribe stores its emitter in callback and calls dispatchScene. dispatchScene either
 * opens a screen directly or asks VerifyRepository for init data and hands it to a nested
 * ResultSubscriber, which opens the next step or calls showFailure. In this object, only
 * deliverResult emits into callback, and the Reset objects then clear inProgress and, on the
 * create path, callback.
 */
package com.elralix.verification

import verify.alipay.AlipayLauncher
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.verification.repo.FaceDetectSecurityInitReq
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyRepository
import com.elralix.verification.ui.SMSVerifyActivity
import com.elralix.verification.ui.SlideActivity
import com.elralix.verification.ui.showFailure
import com.velvatra.lux.widget.dialog.LuxDialog
import event.EventCenter
import face.verify.FaceVerifier
import face.verify.FaceVerifyFlow
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import lifecycle.AppLifecycleManager
import log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import verify.tencent.TxFaceVerifier

/**
 * 验证服务管理类
 *
 */
object VerifyManager {

    /**
     * 正在验证中
     */
    private var inProgress: Boolean = false

    /**
     * Emitter of the subscriber currently waiting for a result. VerifyOnSubscribe sets it when the
     * Flowable is subscribed, and ResetInProgressAndClearAction sets it back to null when that
     * Flowable ends. While it is null, deliverResult does nothing.
     */
    private var callback: FlowableEmitter<VerifyResult>? = null
    private const val TAG = "VerifyService"

    /**
     * The reference is replaced, not stacked, so only the latest subscriber can receive
     * deliverResult output.
     */
    fun setCallback(emitter: FlowableEmitter<VerifyResult>?) {
        VerifyManager.callback = emitter
    }

    /**
     * 触发验证入口，
     * 开始验证，开始拉起验证流程，返回验证结果流，验证进行中时返回null，
     * @param verifyType 验证类型
     * @param traceId 追踪id
     * @param scene 场景值
     * @param extra 附带参数
     * @param context 上下文界面
     */
    fun verify(
        context: FragmentActivity,
        scene: Int?,
        verifyType: Int?,
        traceId: String?,
        extra: VerifyExtra?
    ): Flowable<VerifyResult>? {
        // Every return path in this method closes the AppMethodBeat.i call above with the matching
        // o call, including the early null return.
        AppMethodBeat.i(15388)
        // A second call made while a verification is running gets null instead of a Flowable, so
        // callers must handle a null return.
        if (inProgress) {
            AppMethodBeat.o(15388)
            return null
        }
        // The flag is set before anything is subscribed. It is cleared only by the Reset objects
        // attached below, so the returned Flowable must be subscribed and must emit or terminate
        // before another verify call can succeed.
        inProgress = true
        Logger.log(
            TAG,
            "verify, scene: $scene, verifyType: $verifyType, traceId: $traceId, ext:$extra"
        )
        // A null verifyType does not match 1, so it takes the else branch, where dispatchScene
        // rejects it with a failure result.
        when (verifyType) {
            // 人脸验证
            1 -> {
                // Type 1 returns FaceVerifyFlow's flow directly. inProgress is cleared through
                // the two Reset objects, and callback is neither set nor cleared on this path.
                return FaceVerifyFlow.verifyFace(
                    context,
                    scene,
                    traceId,
                    extra
                )
                    .doOnNext(ResetInProgressConsumer)
                    .doFinally(ResetInProgressAction)
            }
            else -> {
                // Flowable.create defers VerifyOnSubscribe.subscribe until subscription. doOnNext
                // clears inProgress on the result, doFinally also clears callback on completion or
                // cancel, and observeOn moves delivery to the main thread after both.
                return Flowable.create(
                    VerifyOnSubscribe(scene, context, verifyType, traceId, extra),
                    BackpressureStrategy.LATEST
                )
                    .doOnNext(ResetInProgressResultConsumer)
                    .doFinally(ResetInProgressAndClearAction)
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    /**
     * Holds the verify arguments until subscription, then connects the new emitter to this
     * object's callback before starting the flow.
     */
    private class VerifyOnSubscribe(
        private val scene: Int?,
        private val activity: FragmentActivity,
        private val verifyType: Int?,
        private val traceId: String?,
        private val extra: VerifyExtra?
    ) : FlowableOnSubscribe<VerifyResult> {
        override fun subscribe(emitter: FlowableEmitter<VerifyResult>) {
            AppMethodBeat.i(15299)
            // The emitter must be stored before dispatchScene runs, because a synchronous failure
            // inside dispatchScene calls deliverResult at once and would otherwise find no
            // callback.
            setCallback(emitter)
            try {
                // A null scene becomes an empty string, so downstream calls always get a non-null
                // scene value.
                val sceneStr = scene?.toString() ?: ""
                dispatchScene(activity, sceneStr, verifyType, traceId, extra)
            } catch (e: Exception) {
                // Any exception from dispatching is turned into the standard failure result,
                // (false, -1), so the subscriber still gets a value and the Flowable completes.
                deliverResult(VerifyResult(false, -1))
            }
            AppMethodBeat.o(15299)
        }
    }

    /**
     * 分发验证场景
     */
    fun dispatchScene(
        context: FragmentActivity,
        sceneStr: String,
        verifyType: Int?,
        traceId: String?,
        extra: VerifyExtra?
    ) {
        AppMethodBeat.i(15421)
        // Selects the concrete check. Slider codes open a screen at once, while SMS, ID-card-tail
        // and face codes first fetch init data through VerifyRepository.
        when (verifyType) {
            // 滑块验证
            100,
            104,
            106,
            105,
            107 -> {
                // The numeric type is passed on as a string. For example, verifyType 104 reaches
                // SlideActivity as "104".
                openSlideVerify(
                    context,
                    traceId,
                    sceneStr,
                    verifyType.toString(),
                    extra?.smAppid,
                    extra?.smOgranization
                )
            }
            // 短信验证
            101 -> {
                // startSmsVerify takes a non-null traceId, so a null traceId is sent as an empty
                // string.
                startSmsVerify(traceId ?: "", sceneStr, context)
            }
            // 身份证最后一位
            109 -> {
                startIdCardTailVerify(context, traceId, sceneStr)
            }
            // 人脸验证
            102, 103 -> {
                // The !! cannot fail here, because a null verifyType never matches the literal 102
                // or 103.
                startFaceVerify(extra, traceId, sceneStr, verifyType!!, context)
            }
            else -> {
                // Unknown or null types end the flow at once with the same (false, -1) result that
                // reportFailure sends.
                deliverResult(VerifyResult(false, -1))
            }
        }
        AppMethodBeat.o(15421)
    }

    /**
     * 开启身份证最后一位验证
     */
    private fun startIdCardTailVerify(activity: FragmentActivity, traceId: String?, sceneStr: String) {
        AppMethodBeat.i(15431)
        VerifyRepository.initIdCard(traceId, sceneStr)
            .subscribe(IdCardTailSubscriber(activity, traceId, sceneStr))
        AppMethodBeat.o(15431)
    }

    /**
     * 开启人脸验证
     */
    private fun startFaceVerify(
        extra: VerifyExtra?,
        traceId: String?,
        sceneStr: String,
        verifyType: Int,
        activity: FragmentActivity
    ) {
        AppMethodBeat.i(15446)
        // The caller's extra map is copied into a new HashMap, so adding "metaInfo" does not
        // change the VerifyExtra passed in. A null extra starts from an empty map.
        val ext = HashMap(extra?.extra ?: HashMap<String, String>())
        ext["metaInfo"] = FaceVerifier.getMetaInfo()
        // Name, ID card and uid may each be null when extra is null. The init result is handled by
        // FaceInitSubscriber, which carries the scene and type on to the provider-specific step.
        VerifyRepository.initFace(traceId, sceneStr, verifyType, FaceDetectSecurityInitReq(extra?.userName, extra?.idCard, extra?.uid), ext)
            .subscribe(FaceInitSubscriber(activity, sceneStr, verifyType))
        AppMethodBeat.o(15446)
    }

    /**
     * 滑动验证
     */
    private fun openSlideVerify(
        activity: FragmentActivity,
        traceId: String?,
        sceneStr: String,
        verifyType: String,
        smAppid: String?,
        smOrganization: String?
    ) {
        AppMethodBeat.i(15450)
        // This only starts the slider screen; no result is produced here.
        SlideActivity.start(activity, traceId, sceneStr, verifyType, smAppid, smOrganization)
        AppMethodBeat.o(15450)
    }

    /**
     * 短信验证
     */
    private fun startSmsVerify(traceId: String, sceneStr: String, activity: FragmentActivity) {
        AppMethodBeat.i(15464)
        // SmsInitSubscriber keeps this traceId as a fallback for its error-code branch.
        VerifyRepository.initSms(traceId, sceneStr)
            .subscribe(SmsInitSubscriber(activity, sceneStr, traceId))
        AppMethodBeat.o(15464)
    }

    /**
     * 上报验证结束
     */
    fun reportFailure() {
        AppMethodBeat.i(15469)
        // Sends the same (false, -1) result used for unknown types and dispatch exceptions.
        deliverResult(VerifyResult(false, -1))
        AppMethodBeat.o(15469)
    }

    /**
     * Emits one value and then completes the stream. On the create path, completion triggers
     * ResetInProgressAndClearAction, which sets callback to null, so a later call finds no emitter
     * and does nothing.
     */
    fun deliverResult(verifyResult: VerifyResult) {
        AppMethodBeat.i(15473)
        callback?.onNext(verifyResult)
        callback?.onComplete()
        AppMethodBeat.o(15473)
    }

    /**
     * 收到结果后重置验证状态
     */
    private object ResetInProgressResultConsumer : Consumer<VerifyResult> {
        override fun accept(result: VerifyResult) {
            AppMethodBeat.i(15313)
            resetInProgress(result)
            AppMethodBeat.o(15313)
        }

        private fun resetInProgress(result: VerifyResult) {
            AppMethodBeat.i(15316)
            // Clearing the flag as soon as a result arrives lets a new verify call start before
            // doFinally runs.
            inProgress = false
            AppMethodBeat.o(15316)
        }
    }

    /**
     * 结束后重置验证状态并清空回调
     */
    private object ResetInProgressAndClearAction : Action {
        override fun run() {
            AppMethodBeat.i(15328)
            // Runs on completion, error or cancel. It is the backstop that clears inProgress even
            // when no result was emitted.
            inProgress = false
            // Detaching the emitter here stops later deliverResult calls from reaching a finished
            // stream.
            setCallback(null)
            AppMethodBeat.o(15328)
        }
    }

    /**
     * 人脸验证收到结果后重置验证状态
     */
    private object ResetInProgressConsumer : Consumer<VerifyResult> {
        override fun accept(result: VerifyResult) {
            AppMethodBeat.i(15266)
            resetInProgress(result)
            AppMethodBeat.o(15266)
        }

        private fun resetInProgress(result: VerifyResult) {
            AppMethodBeat.i(15269)
            // Used only on the type-1 FaceVerifyFlow path. It clears inProgress but leaves
            // callback alone.
            inProgress = false
            AppMethodBeat.o(15269)
        }
    }

    private object ResetInProgressAction : Action {
        override fun run() {
            AppMethodBeat.i(15280)
            // Backstop for the type-1 path, so that cancel or error also clears inProgress.
            inProgress = false
            AppMethodBeat.o(15280)
        }
    }

    /**
     * Handles the face-verification init response. It chooses a provider by
     * faceAuthenticationInitRes.type: 1 starts AlipayLauncher, 2 starts TxFaceVerifier, and 3
     * starts FaceVerifier. Any other type, or a missing payload, ends in showFailure.
     */
    class FaceInitSubscriber constructor(
        private val activity: FragmentActivity,
        private val sceneStr: String,
        private val verifyType: Int
    ) : ResultSubscriber<VerifyInitResponse>() {

        override fun onSuccesses(responseContent: VerifyInitResponse?) {
            AppMethodBeat.i(15180)
            handleFaceInitResponse(responseContent)
            AppMethodBeat.o(15180)
        }

        private fun handleFaceInitResponse(responseContent: VerifyInitResponse?) {
            AppMethodBeat.i(15178)
            // The base ResultSubscriber handling runs first, before the response is inspected.
            super.onSuccesses(responseContent)
            // A null response and a response without faceAuthenticationInitRes are treated the
            // same way.
            if (responseContent?.faceAuthenticationInitRes == null) {
                showFailure(activity)
                AppMethodBeat.o(15178)
                return
            }
            val faceInit = responseContent.faceAuthenticationInitRes
            when {
                // 阿里
                faceInit!!.type == 1 -> {
                    // 阿里未安装
                    if (!AlipayLauncher.isAlipayInstalled(activity)) {
                        // Type 1 depends on the AlipayLauncher app being present, so without it
                        // the flow stops before any dialog is shown.
                        showFailure(activity, "当前设备未安装支付宝")
                        AppMethodBeat.o(15178)
                        return
                    }

                    // The user must confirm before the external verification starts. Cancel is
                    // reported through showFailure.
                    LuxDialog.Builder()
                        .setMessage(faceInit.aliTitle)
                        .setNegativeButton("取消") { _, _ ->
                            AppMethodBeat.i(14962)
                            showFailure(activity)
                            AppMethodBeat.o(14962)
                        }
                        .setPositiveButton("前往认证") { _, _ ->
                            AppMethodBeat.i(15024)
                            // Any emitted result, whatever it contains, leads to showFaceVerify
                            // with the init orderNo. Only an error leads to showFailure.
                            AlipayLauncher.verify(activity, faceInit.url)
                                .subscribe(
                                    object : Consumer<VerifyResult> {
                                        override fun accept(result: VerifyResult) {
                                            AppMethodBeat.i(14980)
                                            onAlipayResult(result)
                                            AppMethodBeat.o(14980)
                                        }

                                        private fun onAlipayResult(result: VerifyResult) {
                                            AppMethodBeat.i(14992)
                                            VerifyRepository.showFaceVerify(
                                                activity,
                                                responseContent.traceId,
                                                sceneStr,
                                                verifyType,
                                                faceInit.orderNo
                                            )
                                            AppMethodBeat.o(14992)
                                        }
                                    },
                                    object : Consumer<Throwable> {
                                        override fun accept(e: Throwable) {
                                            AppMethodBeat.i(15001)
                                            onAlipayError(e)
                                            AppMethodBeat.o(15001)
                                        }

                                        private fun onAlipayError(e: Throwable) {
                                            AppMethodBeat.i(15006)
                                            showFailure(activity)
                                            AppMethodBeat.o(15006)
                                        }
                                    })
                            AppMethodBeat.o(15024)
                        }.show(activity.supportFragmentManager)
                }
                // 腾讯
                faceInit.type == 2 -> {
                    // All provider parameters come straight from the init response. The WB app id
                    // and key licence come through the getter methods rather than properties.
                    TxFaceVerifier.verify(
                        activity,
                        faceInit.faceId,
                        faceInit.userId,
                        faceInit.getWBAppId(),
                        faceInit.getWBKeyLicence(),
                        faceInit.nonce,
                        faceInit.orderNo,
                        faceInit.sign,
                        faceInit.model,
                        faceInit.needVideo
                    ).compose(dismissDialogOnTerminate(activity))
                        .subscribe(object : Consumer<VerifyResult> {
                            override fun accept(result: VerifyResult) {
                                AppMethodBeat.i(15038)
                                onTxResult(result)
                                AppMethodBeat.o(15038)
                            }

                            private fun onTxResult(result: VerifyResult) {
                                AppMethodBeat.i(15053)
                                // A result whose txFaceResultCode equals "41000" ends in
                                // showFailure. Any other value, including null, continues to
                                // showFaceVerify with the traceId and orderNo from the init
                                // response.
                                if ("41000" != result.txFaceResultCode) {
                                    VerifyRepository.showFaceVerify(
                                        activity,
                                        responseContent.traceId,
                                        sceneStr,
                                        verifyType,
                                        faceInit.orderNo
                                    )
                                } else {
                                    showFailure(activity)
                                }
                                AppMethodBeat.o(15053)
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                AppMethodBeat.i(15067)
                                onTxError(e)
                                AppMethodBeat.o(15067)
                            }

                            private fun onTxError(e: Throwable) {
                                AppMethodBeat.i(15072)
                                showFailure(activity)
                                AppMethodBeat.o(15072)
                            }
                        })
                }
                faceInit.type == 3 -> {
                    // A null faceId is passed as an empty string. The result is handled by the
                    // same "41000" rule as in the type-2 branch.
                    FaceVerifier.verify(activity, faceInit.faceId ?: "", faceInit.needVideo)
                        .compose(dismissDialogOnTerminate(activity))
                        .subscribe(object : Consumer<VerifyResult> {
                            override fun accept(result: VerifyResult) {
                                AppMethodBeat.i(15088)
                                onFaceResult(result)
                                AppMethodBeat.o(15088)
                            }

                            private fun onFaceResult(result: VerifyResult) {
                                AppMethodBeat.i(15103)
                                if ("41000" != result.txFaceResultCode) {
                                    VerifyRepository.showFaceVerify(
                                        activity,
                                        responseContent.traceId,
                                        sceneStr,
                                        verifyType,
                                        faceInit.orderNo
                                    )
                                } else {
                                    showFailure(activity)
                                }
                                AppMethodBeat.o(15103)
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                AppMethodBeat.i(15120)
                                onFaceError(e)
                                AppMethodBeat.o(15120)
                            }

                            private fun onFaceError(e: Throwable) {
                                AppMethodBeat.i(15123)
                                showFailure(activity)
                                AppMethodBeat.o(15123)
                            }
                        })
                }
                else -> showFailure(activity)
            }
            AppMethodBeat.o(15178)
        }

        /**
         * A business failure shows the server message, which may be null.
         */
        override fun onFailure(code: String?, message: String?) {
            AppMethodBeat.i(15185)
            super.onFailure(code, message)
            showFailure(activity, message)
            AppMethodBeat.o(15185)
        }

        /**
         * Transport or parse errors show the generic failure without a message.
         */
        override fun onError(e: Throwable) {
            AppMethodBeat.i(15189)
            super.onError(e)
            showFailure(activity)
            AppMethodBeat.o(15189)
        }
    }

    /**
     * Handles the ID-card-tail init response. It routes to the server-given authUrl and waits for
     * the answer posted on "VERIFY_ID_TRAIL_EVENT".
     */
    class IdCardTailSubscriber(
        private val activity: FragmentActivity,
        private val traceId: String?,
        private val sceneStr: String
    ) : ResultSubscriber<VerifyInitResponse>() {
        override fun onSuccesses(responseContent: VerifyInitResponse?) {
            AppMethodBeat.i(14928)
            handleIdCardTailResponse(responseContent)
            AppMethodBeat.o(14928)
        }

        private fun handleIdCardTailResponse(responseContent: VerifyInitResponse?) {
            AppMethodBeat.i(14925)
            // The base class handling runs before the response fields are read.
            super.onSuccesses(responseContent)

            val tailRes = responseContent?.idCardTailAuthenticationInitRes
            // tailUrl is null when either the response or its idCardTailAuthenticationInitRes is
            // missing. Only a non-blank URL proceeds.
            val tailUrl = if (responseContent == null || tailRes == null) {
                null
            } else {
                tailRes.authUrl
            }

            if (!tailUrl.isNullOrBlank()) {
                // The listener is registered, keyed by this subscriber, before navigation. It is
                // therefore in place by the time the routed page can post its answer.
                EventCenter.register("VERIFY_ID_TRAIL_EVENT", this, IdCardTailAnswerCallback())
                // The URL is used as an ARouter route path. The !! calls rest on the non-blank
                // check just above.
                ARouter.getInstance().build(responseContent!!.idCardTailAuthenticationInitRes!!.authUrl).navigation()
            } else {
                showFailure(activity)
            }
            AppMethodBeat.o(14925)
        }

        /**
         * Declared inner so it can read activity, traceId and sceneStr, and can unregister using
         * the outer subscriber as its key.
         */
        inner class IdCardTailAnswerCallback : (String) -> Unit {
            override fun invoke(msg: String) {
                AppMethodBeat.i(14879)
                handleTailAnswer(msg)
                AppMethodBeat.o(14879)
            }

            private fun handleTailAnswer(msg: String) {
                AppMethodBeat.i(14896)
                // The message is a JSON object. A true "stopVerify" ends the flow in showFailure,
                // and false goes on to read "idCardTail".
                val stopVerify: Boolean = JSON.parseObject(msg).getBoolean("stopVerify")
                if (stopVerify) {
                    showFailure(activity)
                } else {
                    val idCardTail = JSON.parseObject(msg).getString("idCardTail")
                    // The verify step opens on whatever activity AppLifecycleManager reports as
                    // present, not on the activity captured in the constructor.
                    val topActivity = AppLifecycleManager.getInstance().presentActivity
                    VerifyRepository.showIdCardVerify(
                        topActivity,
                        traceId,
                        sceneStr,
                        idCardTail
                    )
                }
                // The listener is removed after either branch, so each registration handles only
                // one answer.
                EventCenter.unregister("VERIFY_ID_TRAIL_EVENT", this@IdCardTailSubscriber)
                AppMethodBeat.o(14896)
            }
        }

        /**
         * Shows the msg from the failed response, or no message when the content is null.
         */
        override fun onFailure(content: ResponseResult<VerifyInitResponse>?) {
            AppMethodBeat.i(14936)
            super.onFailure(content)
            showFailure(activity, content?.msg)
            AppMethodBeat.o(14936)
        }

        /**
         * This overload ignores the message and shows the generic failure.
         */
        override fun onFailure(code: String?, message: String?) {
            AppMethodBeat.i(14941)
            super.onFailure(code, message)
            showFailure(activity)
            AppMethodBeat.o(14941)
        }
    }

    /**
     * Handles the SMS init response and opens SMSVerifyActivity with a phone number. retry is only
     * passed through to ResultSubscriber.
     */
    class SmsInitSubscriber(
        private val activity: FragmentActivity,
        private val sceneStr: String,
        private val traceId: String,
        retry: Boolean = true
    ) : ResultSubscriber<VerifyInitResponse>(retry) {
        override fun onSuccesses(responseContent: VerifyInitResponse?) {
            AppMethodBeat.i(15224)
            handleSmsInitResponse(responseContent)
            AppMethodBeat.o(15224)
        }

        private fun handleSmsInitResponse(responseContent: VerifyInitResponse?) {
            AppMethodBeat.i(15219)
            // The base class handling runs before the SMS fields are read.
            super.onSuccesses(responseContent)
            val smsSafeInit = responseContent?.smsSecurityInitRes
            // A missing response or a missing smsSecurityInitRes both lead to a null mobile and
            // therefore to showFailure.
            val mobile = if (responseContent == null || smsSafeInit == null) {
                null
            } else {
                smsSafeInit.mobile
            }

            if (!mobile.isNullOrBlank()) {
                // On success the traceId comes from the response, not from the constructor, and
                // falls back to an empty string. The !! chain is covered by the non-blank mobile
                // check.
                SMSVerifyActivity.start(
                    activity,
                    responseContent?.traceId ?: "",
                    sceneStr,
                    responseContent!!.smsSecurityInitRes!!.mobile!!
                )
            } else {
                showFailure(activity)
            }
            AppMethodBeat.o(15219)
        }

        override fun onFailure(content: ResponseResult<VerifyInitResponse>?) {
            AppMethodBeat.i(15250)
            super.onFailure(content)
            // A null failure body has no code or msg to inspect, so the generic failure is shown.
            if (content == null) {
                showFailure(activity)
            } else if ("200001" == content.code) {
                if (!content.msg.isNullOrBlank()) {
                    // The msg carries the screen arguments. It is split with splitMethodSignature,
                    // and the parts are read by index.
                    val elements = content.msg!!.splitMethodSignature()
                    // For example, with parts [e0, e1, e2], e2 takes the phone slot used in the
                    // success path, parseLongOrDefault(e1) is the next argument, and e0 the last.
                    // A split with only two parts falls through to showFailure.
                    if (elements.size >= 3) {
                        // The traceId comes from the failure body's data when present; otherwise
                        // the constructor traceId is used.
                        SMSVerifyActivity.start(
                            activity,
                            content.data?.traceId ?: traceId,
                            sceneStr,
                            elements[2],
                            parseLongOrDefault(elements[1]),
                            elements[0]
                        )
                    } else {
                        // Too few parts to build the screen arguments, so the raw msg is shown
                        // instead.
                        showFailure(activity, content.msg)
                    }
                } else {
                    showFailure(activity, content.msg)
                }
            } else {
                // Shows the server msg for codes other than the handled one.
                showFailure(activity, content.msg)
            }
            AppMethodBeat.o(15250)
        }

        /**
         * Network or parse errors show the generic failure without a message.
         */
        override fun onError(e: Throwable) {
            AppMethodBeat.i(15253)
            super.onError(e)
            showFailure(activity)
            AppMethodBeat.o(15253)
        }
    }
}
