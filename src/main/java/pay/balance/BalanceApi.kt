/*
 * Declares the Retrofit endpoint that posts a caller-built request body and returns the account
 * balance as a stream.
 */
package pay.balance

import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pay.api.model.AccountBalance
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 余额接口协议
 *
 * 功能：
 * 1. 提供账户信息查询的接口定义
 * 2. 统一应用与域名配置
 */
@Host("https://api.pay.example")
@ApplicationId("com.example.app")
interface BalanceApi {

    /**
     * The caller supplies the whole body; this method adds no parameters of its own.
     */
    @POST("/trade/account/info")
    fun queryAccountInfo(@Body param: RequestBody): Flowable<ResponseResult<AccountBalance>>

}
