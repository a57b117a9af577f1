/*
 * Builds a one-field request for the balance endpoint and returns the Retrofit stream after
 * applying the shared scheduler transformer.
 */
package pay.balance

import com.elralix.net.lift.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.pay.api.model.AccountBalance
import io.reactivex.Flowable

/**
 * 余额数据仓库
 *
 * 功能：
 * 1. 调用余额 API，返回 AccountBalance 响应
 * 2. 负责线程切换（IO -> Main）
 */
object BalanceRepository {

    fun fetchBalance(scene: Int): Flowable<ResponseResult<AccountBalance>> {
        // The service is obtained from the manager on every call rather than cached here.
        val api = ApiServiceManager.getInstance().obtainService(BalanceApi::class.java)
        val param = RequestParam.paramBuilder()
        // scene is the only parameter sent.
        val request = param.putParam("scene", scene).build()
        return api.queryAccountInfo(request.requestBody)
            .compose(RxSchedulers.ioToMain())
    }
}
