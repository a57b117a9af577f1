/*
 * Static helpers that build a request body from named parameters, post it through the PayService
 * obtained from ApiServiceManager, and return a Flowable of the unwrapped result. ResponseFunc
 * maps each ResponseResult<T> to its T, and each chain is composed with RxSchedulers.ioToMain(). A
 * Retrofit Flowable sends nothing until it is subscribed, so each PayFlow tick that subscribes
 * sends one new request.
 */
package app.pay.api;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

public interface PayRepository {

    /**
     * 查询充值结果
     *
     * @return resultObservable
     */
    static Flowable<UnifyPayResponseBean> queryRechargeMessage(String orderNo, String payNo) {
        return ApiServiceManager.getInstance().obtainService(PayService.class)
                .queryRechargeMessage(RequestParam.paramBuilder()
                        .putParam("orderNo", orderNo)
                        .putParam("payNo", payNo)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * 查询订单支付状态
     *
     * @return resultObservable
     */
    static Flowable<QueryPayOrderBean> queryPayOrder(String payId) {
        return ApiServiceManager.getInstance().obtainService(PayService.class)
                .queryPayOrder(RequestParam.paramBuilder()
                        .putParam("payId", payId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }
}
