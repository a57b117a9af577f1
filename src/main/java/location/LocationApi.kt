/*
 * Builds location requests for the backend. Each method puts the location's latitude and longitude
 * into a two-entry map of strings, turns that map into a request body through RequestParam, and
 * calls the matching LocationApiService endpoint. The returned Flowable is composed with
 * RxSchedulers.ioToMain, so callers get their result by subscribing to it, not as a return value.
 */
package location

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.amap.network.model.AddressInfo
import com.velvatra.environment.EnvironmentService
import com.velvatra.locationservice.Location

import io.reactivex.Flowable

import java.util.HashMap

object LocationApi {
    @JvmStatic
    fun reportLocation(location: Location): Flowable<ResponseResult<String>> {
        AppMethodBeat.i(28153)
        val params = HashMap<String, Any>(2)
        params["lat"] = location.latitude.toString()
        params["lng"] = location.longitude.toString()
        // The value defaults to "bxuser". The first listed package maps to that same value and any
        // unlisted package keeps it, so only the second package changes the path segment, to
        // "mvpuser".
        var app =  "bxuser";
        when(EnvironmentService.getInstance().context.packageName) {
            "com.velbevio.gaigai"-> {
                app = "bxuser"
            }
            "com.zaixintech.mvp"-> {
                app = "mvpuser"
            }
        }

        val requestParam = RequestParam.paramBuilder().putParam(params).build()
        // The also block runs as soon as the Flowable is assembled, before anyone subscribes to
        // it.
        return ApiServiceManager.getInstance()
                .obtainService(LocationApiService::class.java).reportLocation(app, requestParam.requestBody).compose(RxSchedulers.ioToMain()).also {
                    AppMethodBeat.o(28153)
                }
    }

    @JvmStatic
    fun fetchAddressInfo(location: Location): Flowable<ResponseResult<AddressInfo>> {
        AppMethodBeat.i(28166)
        val params = HashMap<String, Any>(2)
        params["lat"] = location.latitude.toString()
        params["lng"] = location.longitude.toString()
        val requestParam = RequestParam.paramBuilder().putParam(params).build()
        return ApiServiceManager.getInstance()
                .obtainService(LocationApiService::class.java).fetchAddressInfo(requestParam.requestBody).compose(RxSchedulers.ioToMain()).also {
                    AppMethodBeat.o(28166)
                }
    }
}
