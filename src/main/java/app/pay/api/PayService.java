/*
 * Retrofit declarations for the two payment queries: each one POSTs the given RequestBody to its
 * path on the host set by @Host and emits the reply as a ResponseResult wrapping the result bean.
 */
package app.pay.api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.example")
public interface PayService {

    /**
     * 查询充值结果
     */
    @POST("recharge/v1/queryRechargeMessage")
    Flowable<ResponseResult<UnifyPayResponseBean>> queryRechargeMessage(@Body RequestBody body);

    /**
     * 查询订单支付状态
     *
     * @param bodyRequest 请求参数
     * @return resultObservable
     */
    @POST("pay/v1/payQuery")
    Flowable<ResponseResult<QueryPayOrderBean>> queryPayOrder(@Body RequestBody bodyRequest);
}
