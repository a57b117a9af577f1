/*
 * Starts one face verification per subscription and turns the SDK callback into a VerifyResult on
 * the Flowable. Response code 1000 counts as success. Any other code, or a null response, becomes
 * a failure result carrying -1000. Only onNext is called, so subscribers get one item per SDK
 * callback and no completion or error signal from this class.
 */
package face.verify

import androidx.fragment.app.FragmentActivity
import com.aliyun.aliyunface.api.ZIMFacadeBuilder
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.VerifyResult
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import log.Logger

internal class VerifyOnSubscribe(private val useVideo: Int?, private val activity: FragmentActivity, private val certifyId: String) : FlowableOnSubscribe<VerifyResult> {

    override fun subscribe(emitter: FlowableEmitter<VerifyResult>) {
        AppMethodBeat.i(15742)
        val params = HashMap<String, String>()
        // Only useVideo == 1 adds the video flag; null, 0 or any other value leaves params empty.
        if (useVideo != null && useVideo == 1) {
            params["ext_params_key_use_video"] = "true"
        }
        ZIMFacadeBuilder.create(activity).verify(certifyId, true, params) { response ->
            AppMethodBeat.i(15708)
            // Example: a response with code 1000 emits VerifyResult(true), while code 2006 or a
            // null response emits VerifyResult(false, -1000).
            if (response != null && response.code == 1000) {
                Logger.e("AliYun", "verify success, code: " + response.code + " reason: " + response.reason + " msg: " + response.msg + " deviceToken: " + response.deviceToken + " videoFilePath: " + response.videoFilePath)
                emitter.onNext(VerifyResult(true))
            } else {
                Logger.e("AliYun", "verify failed, code: " + response?.code + " reason: " + response?.reason + " msg: " + response?.msg + " deviceToken: " + response?.deviceToken + " videoFilePath: " + response?.videoFilePath)
                emitter.onNext(VerifyResult(false, -1000))
            }
            AppMethodBeat.o(15708)
            true
        }
        AppMethodBeat.o(15742)
    }
}
