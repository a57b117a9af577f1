/*
 * Builds the request body from a parameter builder with no parameters added, sends the app-config
 * request through the service manager, and returns the response stream passed through the ioToMain
 * transformer.
 */
package app.config

import com.alibaba.fastjson.JSONObject
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable

object AppConfigRepository {
    @JvmStatic
    fun fetchAppConfig(): Flowable<ResponseResult<JSONObject>> {
        return ApiServiceManager.getInstance().obtainService(AppConfigApi::class.java).postAppConfig(RequestParam.paramBuilder().build().requestBody).compose(RxSchedulers.ioToMain())
    }
}
