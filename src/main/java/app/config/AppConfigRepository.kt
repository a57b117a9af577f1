package app.config

import com.alibaba.fastjson.JSONObject
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import io.reactivex.e_2

object AppConfigRepository {
    @JvmStatic
    fun fetchAppConfig(): e_2<ResponseResult<JSONObject>> {
        return ApiServiceManager.getInstance().obtainService(AppConfigApi::class.java).postAppConfig(RequestParam.paramBuilder().build().requestBody).a(RxSchedulers.ioToMain())
    }
}
