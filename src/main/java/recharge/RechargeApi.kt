/*
 * Retrofit interface with one POST call that reports a successful recharge, sending a
 * RechargePostSuccessRequest body and returning a Flowable of ResponseResult<Boolean>.
 */
package recharge

import com.bx.basewallet.model.RechargePostSuccessRequest
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.walletpay.example")
interface RechargeApi {

    @POST("/payment/risk/v1/recharge/postSuccess")
    fun postRechargeSuccess(@Body body: RechargePostSuccessRequest): Flowable<ResponseResult<Boolean>>
}
