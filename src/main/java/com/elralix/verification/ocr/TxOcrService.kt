/*
 * Wraps the callback flow of WbCloudOcrSDK in a Flowable of OcrResult. On subscribe, init is
 * called first, and only its onLoginSuccess callback starts the front-side ID card scan. Once the
 * scan finishes, the result is read from the SDK singleton. Each path emits one OcrResult through
 * onNext: success uses code 1 with an OcrInfo, and login or scan failures use -2. All shared state
 * lives in the singleton returned by getInstance.
 */
package com.elralix.verification.ocr

import android.content.Context
import android.os.Bundle
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK
import log.Logger

/**
 * 腾讯OCR SDK
 */
object TxOcrService {

    /**
     * 开始腾讯OCR实名验证
     *
     * @param orderNo 订单号
     * @param wbAppId 应用ID
     * @param nonceStr 随机数
     * @param userId 用户唯一标识
     * @param sign 签名
     */
    fun recognize(
        context: Context,
        orderNo: String?,
        wbAppId: String?,
        nonceStr: String?,
        userId: String?,
        sign: String?
    ): Flowable<OcrResult> {

        // The bundle is built once when recognize is called, outside create, so resubscribing to
        // the same Flowable reuses the same InputData and options.
        val bundle = Bundle().apply {
            // Null order fields are handed to InputData as they are, with no check here.
            val param = WbCloudOcrSDK.InputData(orderNo, wbAppId, "1.0.0", nonceStr, userId, sign)
            // These keys travel to the SDK inside the bundle given to init below.
            putSerializable("inputData", param)
            putString("title_bar_color", "#ffffff")
            putString("water_mask_text", "仅供本次业务使用")
            putLong("scan_time", 20000)
        }

        // Each subscription calls init again on the shared SDK instance, and the scan can start
        // only from its login callback.
        return Flowable.create({ emitter ->
            WbCloudOcrSDK.getInstance().init(
                context, bundle,
                object : WbCloudOcrSDK.OcrLoginListener{
                    override fun onLoginSuccess() {

                        // The scan is launched with the same context used for init and is limited
                        // to the front side of the card.
                        WbCloudOcrSDK.getInstance().startActivityForOcr(
                            context,
                            object : WbCloudOcrSDK.IDCardScanResultListener {

                                override fun onFinish(resultCode: String?, resultMsg: String?) {
                                    // "0" 表示识别成功
                                    if ("0" == resultCode) {
                                        // The scan data is not passed to onFinish; it is read
                                        // afterwards from the singleton, so it reflects the
                                        // instance's most recent scan.
                                        val result = WbCloudOcrSDK.getInstance().resultReturn
                                        if (result != null) {
                                            Logger.info(
                                                "TxOcrService",
                                                "result success, $resultCode, $resultMsg"
                                            )
                                            // OcrInfo receives these values positionally, so
                                            // reordering its constructor parameters would shift
                                            // values between fields.
                                            emitter.onNext(
                                                OcrResult(
                                                    true,
                                                    OcrInfo(
                                                        result.cardNum,
                                                        result.name,
                                                        result.sex,
                                                        result.address,
                                                        result.nation,
                                                        result.birth,
                                                        result.ocrId,
                                                        result.frontWarning,
                                                        result.frontMultiWarning,
                                                        result.frontFullImageSrc,
                                                        result.frontClarity
                                                    ), 1
                                                )
                                            )
                                        } else {
                                            // A success code without result data still counts as a
                                            // failure and uses -2.
                                            Logger.e("TxOcrService", "result is null, $resultCode, $resultMsg")
                                            emitter.onNext(
                                                OcrResult(
                                                    false,
                                                    null,
                                                    -2, "SDK识别失败: 结果为空, $resultMsg"
                                                )
                                            )
                                        }
                                    } else {
                                        // Any other resultCode, including null, lands here and is
                                        // reported with the SDK's message.
                                        Logger.e("TxOcrService", "result failed, $resultCode, $resultMsg")
                                        emitter.onNext(
                                            OcrResult(
                                                false,
                                                null,
                                                -2, "SDK识别失败: $resultMsg)"
                                            )
                                        )
                                    }
                                }
                            },
                            WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide
                        )
                    }

                    // If login fails, no scan starts, and the login code and message go into the
                    // detail text.
                    override fun onLoginFailed(code: String?, message: String?) {
                        Logger.e("TxOcrService", "$code, $message")
                        emitter.onNext(
                            OcrResult(
                                false,
                                null,
                                -2, "SDK识别失败: $code, $message)"
                            )
                        )
                    }
                }
            )
        }, BackpressureStrategy.LATEST)
    }
}
