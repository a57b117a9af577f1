/*
 * Declares the Retrofit endpoints for registering device info and setting the push switch. Each
 * endpoint sends its request object as the POST body and emits a ResponseResult wrapping a
 * Boolean.
 */
package push2

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pushservice.repository.model.PushSwitchRequest
import com.velvatra.pushservice.repository.model.RegistrationRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.app.example")
interface PushConfigApi {

    /**
     * 注册设备信息
     */
    @POST(value = "config/push/deviceinfo/register")
    fun registerDevice(@Body request: RegistrationRequest): Flowable<ResponseResult<Boolean>>

    @POST(value = "config/push/pushswitch")
    fun pushSwitch(@Body request: PushSwitchRequest): Flowable<ResponseResult<Boolean>>
}
