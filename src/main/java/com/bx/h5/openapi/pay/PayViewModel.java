package com.bx.h5.openapi.pay;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.q_2;

import app.toast.LuxToast;
import app.viewmodel.DisposableViewModel;
import com.bx.core.utils.UploadTransformer;
import com.bx.h5.openapi.net.PayApi;
import com.bx.h5.openapi.net.PayMessageMo;
import com.bx.h5.openapi.net.PayResultMo;
import com.elralix.net.lift.ResultSubscriber;
import user.UserManager;

public class PayViewModel extends DisposableViewModel {
    private String orderId;
    private String payChannel;
    private q_2<PayMessageMo> messageLiveData;
    private q_2<PayResultMo> resultLiveData;

    public PayViewModel(Application application) {
        super(application);
        messageLiveData = new q_2<PayMessageMo>();
        resultLiveData = new q_2<PayResultMo>();
    }

    public void loadArguments(Bundle bundle) {
        if (bundle != null) {
            orderId = bundle.getString("");
        }
    }

    public void requestPayMessage(Context Context) {
        if (TextUtils.isEmpty(orderId)) {
            LuxToast.showIconFontDefault("");
            return;
        }

        addDisposable(PayApi.fetchPayMessage(orderId)
                .a(UploadTransformer.create(Context))
                .d(new ResultSubscriber<PayMessageMo>() {
                    @Override
                    protected void onSuccess(PayMessageMo payMessageMo) {
                        postMessage(payMessageMo);
                    }

                    protected void postMessage(PayMessageMo payMessageMo) {
                        messageLiveData.b(payMessageMo);
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {
                        super.onFailure(errorCode, message);
                        messageLiveData.b(null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        messageLiveData.b(null);
                    }
                }));
    }

    public void pay() {
        requestPayResult(orderId, payChannel);
    }

    public void requestPayResult(String orderId, String payChannel) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(payChannel)) {
            LuxToast.showIconFontDefault("");
            return;
        }
        addDisposable(PayApi.createPayOrder(orderId, payChannel)
                .d(new ResultSubscriber<PayResultMo>() {

                    @Override
                    protected void onSuccess(PayResultMo payResultMo) {
                        postResult(payResultMo);
                    }

                    protected void postResult(PayResultMo payResultMo) {
                        resultLiveData.b(payResultMo);
                        if (payResultMo != null && !TextUtils.isEmpty(payResultMo.userBalance)) {
                            UserManager.getInstance().setBalanceAmount(payResultMo.userBalance);
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {
                        super.onFailure(errorCode, message);
                        resultLiveData.b(null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        resultLiveData.b(null);
                    }
                }));
    }

    public q_2<PayMessageMo> getPayMessageLiveData() {
        return messageLiveData;
    }

    public q_2<PayResultMo> getPayResultLiveData() {
        return resultLiveData;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannel() {
        return payChannel;
    }
}
