/*
 * Wraps the Tencent face SDK's two-step callback flow in a Flowable. initSdk first logs in with
 * the values the server gave, and only a successful login starts the check with
 * startWbFaceVerifySdk. Login failure and check result both go through finish, which emits one
 * VerifyResult and completes.
 */
package verify.tencent

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.elralix.verification.VerifyResult
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * Runs the Tencent face check with the values the server handed out. One VerifyResult is emitted;
 * its txFaceResultCode carries the SDK's code ("41000" means the user cancelled).
 */
object TxFaceVerifier {

    fun verify(
        activity: FragmentActivity,
        faceId: String?,
        userId: String?,
        appId: String?,
        keyLicence: String?,
        nonce: String?,
        orderNo: String?,
        sign: String?,
        model: Int?,
        needVideo: Int?
    ): Flowable<VerifyResult> = Flowable.create({ emitter ->
        val mode = when (model) {
            // model picks the check mode: 1, 2 and 3 map as shown, and null or any other number
            // falls back to GRADE.
            1 -> WbCloudFaceVerifySdk.Mode.ACT
            2 -> WbCloudFaceVerifySdk.Mode.NUM
            3 -> WbCloudFaceVerifySdk.Mode.REFLECTION
            else -> WbCloudFaceVerifySdk.Mode.GRADE
        }
        // InputData takes its values by position, so faceId, orderNo, appId, the fixed "1.0.0",
        // nonce, userId, sign, mode and keyLicence must keep this order.
        val data = Bundle().apply {
            putSerializable(
                WbCloudFaceVerifySdk.INPUT_DATA,
                WbCloudFaceVerifySdk.InputData(faceId, orderNo, appId, "1.0.0", nonce, userId, sign, mode, keyLicence)
            )
            // Video upload is on only when needVideo is 1. null or any other value turns it off.
            putBoolean(WbCloudFaceVerifySdk.VIDEO_UPLOAD, needVideo == 1)
        }
        // The result code is 1 on success and -1 otherwise, and the SDK's own code goes into
        // txFaceResultCode. For example, a failed login gives VerifyResult(false, -1) carrying the
        // login code.
        val finish = { success: Boolean, code: String? ->
            emitter.onNext(VerifyResult(success, if (success) 1 else -1).apply { txFaceResultCode = code })
            emitter.onComplete()
        }
        WbCloudFaceVerifySdk.getInstance().initSdk(activity, data, object : WbCloudFaceVerifySdk.LoginListener {
            override fun onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, object : WbCloudFaceVerifySdk.ResultListener {
                    override fun onFinish(success: Boolean, code: String?, desc: String?) {
                        finish(success, code)
                    }
                })
            }

            override fun onLoginFailed(code: String?, desc: String?) {
                // A failed login never starts the check. Its code is passed on the same way as a
                // failed check.
                finish(false, code)
            }
        })
    }, BackpressureStrategy.LATEST)
}
