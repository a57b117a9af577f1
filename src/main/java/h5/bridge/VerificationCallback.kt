/*
 * Declares callbacks that deliver verification, OCR and upload results together with their bridge
 * context. The first two results may be null, while the upload result is typed non-null.
 */
package h5.bridge

import com.elralix.verification.VerifyResult
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.video.UploadResult

import com.velvatra.android.h5container.web.H5BridgeContext

interface VerificationCallback {
    fun onVerifyResult(web: H5BridgeContext, result: VerifyResult?)
    fun onOcrResult(web: H5BridgeContext, result: OcrResult?)
    fun onUploadResult(web: H5BridgeContext, result: UploadResult)
}
