/*
 * Fetches a signed OCR order from the server and then runs the SDK scan with it, exposing both
 * stages as one Flowable of OcrResult. recognize creates a Flowable whose emitter owns a
 * CompositeDisposable. The sign request's subscription and the later SDK subscription are both
 * added to it, so cancelling downstream disposes whichever stage is active. Every outcome,
 * failures included, reaches the subscriber through onNext, with code -1 for sign request problems
 * and -2 for SDK problems, so callers must check success rather than rely on onError.
 */
package com.elralix.verification.ocr

import android.content.Context
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.verification.dismissDialogOnTerminate
import log.Logger

/**
 * OCR认证服务
 */
object OcrService {

    /**
     * 请求签名信息
     */
    private fun requestSign(context: Context): Flowable<ResponseResult<OcrResponse>> {
        // Sends a request body built from an empty RequestParam builder, switches threads with
        // ioToMain, and then applies dismissDialogOnTerminate with the same context.
        return ApiServiceManager.getInstance().obtainService(OcrSignApi::class.java)
            .requestOcrSign(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
            .compose(dismissDialogOnTerminate(context))
    }

    /**
     * 开始进行实名认证
     * @param context 用于弹出等待框
     *
     * @return Flowable<OcrResult>
     */
    fun recognize(context: Context): Flowable<OcrResult> {
        // With LATEST backpressure, only the newest OcrResult is kept while downstream has no
        // outstanding request.
        return Flowable.create({ emitter ->
            val disposables = CompositeDisposable()
            // Tying the composite to the emitter is what lets downstream cancellation reach the
            // network call and the SDK subscription added below.
            emitter.setDisposable(disposables)
            // Nothing runs until the outer Flowable is subscribed, and each subscription issues a
            // fresh sign request.
            requestSign(context)
                .doOnSubscribe { disposables.add(Disposables.fromSubscription(it)) }
                .subscribe(object : ResultSubscriber<OcrResponse>() {

                    override fun onSuccess(response: OcrResponse) {
                        super.onSuccess(response)

                        // The server's order fields are passed through unchanged, and every
                        // OcrResult the SDK stream emits, failed ones included, is forwarded as
                        // is.
                        val disposable = TxOcrService.recognize(
                            context,
                            response.orderNo,
                            response.WBAppId,
                            response.nonceStr,
                            response.userId,
                            response.sign
                        ).subscribe(
                            { result ->
                                emitter.onNext(result)
                            },
                            {
                                // An error thrown by the SDK stream is turned into a -2 result, so
                                // the subscriber never sees it as onError.
                                emitter.onNext(
                                    OcrResult(
                                        false, null,
                                        -2, "SDK 识别异常"
                                    )
                                )
                            }
                        )
                        // This is added after subscribe returns, so disposing the composite also
                        // stops the SDK subscription.
                        disposables.add(disposable)
                    }

                    override fun onFailure(responseResult: ResponseResult<OcrResponse>?) {
                        super.onFailure(responseResult)
                        // If responseResult is null, the Kotlin templates print "null" for both
                        // code and msg instead of failing.
                        Logger.e("OcrService", "getOcrInfo failed, ${responseResult?.code}, ${responseResult?.msg}")
                        // A business-level failure from the server becomes code -1, and the
                        // server's msg is appended to the detail text.
                        emitter.onNext(
                            OcrResult(
                                false, null,
                                -1, "接口请求失败:${responseResult?.msg}"
                            )
                        )
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Logger.e("OcrService", "getOcrInfo exception, ${e.message}")
                        // Transport or parsing exceptions also map to -1, but with a fixed
                        // message, so the cause appears only in the log.
                        emitter.onNext(
                            OcrResult(
                                false,
                                null,
                                -1, "接口请求异常!"
                            )
                        )
                    }
                })
        }, BackpressureStrategy.LATEST)
    }
}
