/*
 * Drives one payment for an order. The order id comes from launch arguments and the channel is set
 * by the UI, and two network calls report back through LiveData. requestPayMessage fetches the
 * order's payment details, and pay or requestPayResult creates the payment and posts its result.
 * When a result carries a user balance, the cached balance is also updated. Network failures and
 * errors post null, so observers must read null as failure. loadArguments has to run before either
 * request, and setPayChannel before pay.
 */
package com.bx.h5.openapi.pay;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.toast.LuxToast;
import app.viewmodel.DisposableViewModel;
import com.bx.core.utils.UploadTransformer;
import com.bx.h5.openapi.net.PayApi;
import com.bx.h5.openapi.net.PayMessageMo;
import com.bx.h5.openapi.net.PayResultMo;
import com.elralix.net.lift.ResultSubscriber;
import user.UserManager;

public class PayViewModel extends DisposableViewModel {
    /**
     * Set only by loadArguments. It stays null when no bundle is given, which stops both requests
     * at their empty checks.
     */
    private String orderId;
    private String payChannel;
    private MutableLiveData<PayMessageMo> messageLiveData;
    private MutableLiveData<PayResultMo> resultLiveData;

    public PayViewModel(Application application) {
        super(application);
        messageLiveData = new MutableLiveData<PayMessageMo>();
        resultLiveData = new MutableLiveData<PayResultMo>();
    }

    public void loadArguments(Bundle bundle) {
        if (bundle != null) {
            orderId = bundle.getString("");
        }
    }

    /**
     * The context is used only by the UploadTransformer applied to this call. The pay request
     * below uses no transformer.
     */
    public void requestPayMessage(Context Context) {
        if (TextUtils.isEmpty(orderId)) {
            LuxToast.showIconFontDefault("");
            return;
        }

        addDisposable(PayApi.fetchPayMessage(orderId)
                .compose(UploadTransformer.create(Context))
                .subscribeWith(new ResultSubscriber<PayMessageMo>() {
                    @Override
                    protected void onSuccess(PayMessageMo payMessageMo) {
                        // postValue, rather than setValue, lets the value reach observers
                        // whichever thread the subscriber runs on.
                        postMessage(payMessageMo);
                    }

                    protected void postMessage(PayMessageMo payMessageMo) {
                        messageLiveData.postValue(payMessageMo);
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {
                        // The super call keeps the base class's failure handling. Posting null
                        // afterwards tells observers the request ended without data.
                        super.onFailure(errorCode, message);
                        messageLiveData.postValue(null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        messageLiveData.postValue(null);
                    }
                }));
    }

    /**
     * Uses the stored order id and channel. If no channel has been set, requestPayResult shows a
     * toast and sends nothing.
     */
    public void pay() {
        requestPayResult(orderId, payChannel);
    }

    public void requestPayResult(String orderId, String payChannel) {
        // TextUtils.isEmpty covers both null and empty strings. In this case nothing is posted to
        // the result LiveData, unlike network failures, which post null.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(payChannel)) {
            LuxToast.showIconFontDefault("");
            return;
        }
        addDisposable(PayApi.createPayOrder(orderId, payChannel)
                .subscribeWith(new ResultSubscriber<PayResultMo>() {

                    @Override
                    protected void onSuccess(PayResultMo payResultMo) {
                        postResult(payResultMo);
                    }

                    protected void postResult(PayResultMo payResultMo) {
                        resultLiveData.postValue(payResultMo);
                        // The result is posted first, and a null result still reaches observers.
                        // The balance is pushed to UserManager only when the response carries a
                        // non-empty value.
                        if (payResultMo != null && !TextUtils.isEmpty(payResultMo.userBalance)) {
                            UserManager.getInstance().setBalanceAmount(payResultMo.userBalance);
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {
                        super.onFailure(errorCode, message);
                        resultLiveData.postValue(null);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        resultLiveData.postValue(null);
                    }
                }));
    }

    public MutableLiveData<PayMessageMo> getPayMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<PayResultMo> getPayResultLiveData() {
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
