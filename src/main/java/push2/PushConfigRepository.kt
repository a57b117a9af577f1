package push2

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.RegistrationRequest
import io.reactivex.e_2

object PushConfigRepository {

    /**
     * Each call looks up PushConfigApi from ApiServiceManager and applies RxSchedulers.ioToMain().
     * AppMethodBeat.i and o bracket it with the same id.
     */
    fun register(request: RegistrationRequest): e_2<ResponseResult<Boolean>> {
        AppMethodBeat.i(102585)
        val observable = ApiServiceManager.getInstance()
                .obtainService(PushConfigApi::class.java)
                .registerDevice(request)
                .a(RxSchedulers.ioToMain())
        AppMethodBeat.o(102585)
        return observable
    }

    /**
     * 消息推送开关
     */
    @JvmStatic
    fun pushSwitch(request: PushSwitchRequest): e_2<ResponseResult<Boolean>> {
        AppMethodBeat.i(102592)
        val observable = ApiServiceManager.getInstance()
                .obtainService(PushConfigApi::class.java)
                .pushSwitch(request)
                .a(RxSchedulers.ioToMain())
        AppMethodBeat.o(102592)
        return observable
    }
}
