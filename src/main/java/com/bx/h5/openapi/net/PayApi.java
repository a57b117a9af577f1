/*
 * Builds the two payment requests as Flowables. fetchPayMessage posts a payId to queryPayMessage,
 * and createPayOrder posts a payId and a payChannel to payOrder. Both get PayService from
 * ApiServiceManager, encode their parameters through RequestParam into a request body, and compose
 * RxSchedulers.ioToMain onto the result.
 */
package com.bx.h5.openapi.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;

import io.reactivex.Flowable;

public class PayApi {
    public static Flowable<ResponseResult<PayMessageMo>> fetchPayMessage(String payId) {
        AppMethodBeat.i(85636);

        // Only assembles the Flowable; no request is sent until a caller subscribes.
        Flowable e= ApiServiceManager.getInstance().obtainService(PayService.class)
                .queryPayMessage(RequestParam.paramBuilder()
                        .putParam("payId", payId)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.ioToMain());

        AppMethodBeat.o(85636);
        return e;
    }

    public static Flowable<ResponseResult<PayResultMo>> createPayOrder(String payId, String payChannel) {
        AppMethodBeat.i(85645);

        // Same shape as fetchPayMessage, with payChannel as a second body parameter.
        Flowable e= ApiServiceManager.getInstance().obtainService(PayService.class)
                .payOrder(RequestParam.paramBuilder()
                        .putParam("payId", payId)
                        .putParam("payChannel", payChannel)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.ioToMain());

        AppMethodBeat.o(85645);
        return e;
    }
}
