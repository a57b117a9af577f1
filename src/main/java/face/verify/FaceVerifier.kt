/*
 * Wraps the ZIMFacade face-verification SDK. The object's initializer installs the SDK with the
 * app context before any method here can run, so getMetaInfo and verify always see an installed
 * SDK. getMetaInfo returns the device metadata string, and verify hands the activity and certify
 * id to VerifyOnSubscribe inside a Flowable.
 */
package face.verify

import androidx.fragment.app.FragmentActivity
import com.aliyun.aliyunface.api.ZIMFacade
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.VerifyResult
import com.velvatra.environment.EnvironmentService
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

object FaceVerifier {
    init {
        AppMethodBeat.i(15787)
        ZIMFacade.install(EnvironmentService.getInstance().context)
        AppMethodBeat.o(15787)
    }

    /**
     * 获取 MetaInfo 参数
     */
    fun getMetaInfo(): String {
        AppMethodBeat.i(15760)
        val result = ZIMFacade.getMetaInfos(EnvironmentService.getInstance().context)
        AppMethodBeat.o(15760)
        return result
    }

    /**
     * @param certifyId 刷脸id
     * @param useVideo  使用视频， 0 或 null 不使用，1使用
     */
    fun verify(activity: FragmentActivity, certifyId: String, useVideo: Int?): Flowable<VerifyResult> {
        AppMethodBeat.i(15769)
        // Nothing starts until subscription, and LATEST keeps only the newest result if the
        // subscriber falls behind.
        val result = Flowable.create(VerifyOnSubscribe(useVideo, activity, certifyId), BackpressureStrategy.LATEST)
        AppMethodBeat.o(15769)
        return result
    }
}
