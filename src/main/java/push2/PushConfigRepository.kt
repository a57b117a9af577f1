/*
 * Wraps the PushConfigApi calls. Each method obtains the service from ApiServiceManager, issues
 * the call and applies RxSchedulers.ioToMain, so callers only subscribe. The returned Flowable is
 * cold, so no request is sent until it is subscribed.
 */
package push2

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.RegistrationRequest
import io.reactivex.Flowable

object PushConfigRepository {

    fun register(request: RegistrationRequest): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(102585)
        val observable = ApiServiceManager.getInstance()
                .obtainService(PushConfigApi::class.java)
                .registerDevice(request)
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(102585)
        return observable
    }

    /**
     * 消息推送开关
     */
    @JvmStatic
    fun pushSwitch(request: PushSwitchRequest): Flowable<ResponseResult<Boolean>> {
        AppMethodBeat.i(102592)
        val observable = ApiServiceManager.getInstance()
                .obtainService(PushConfigApi::class.java)
                .pushSwitch(request)
                .compose(RxSchedulers.ioToMain())
        AppMethodBeat.o(102592)
        return observable
    }
}
