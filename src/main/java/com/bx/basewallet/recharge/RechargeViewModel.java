/*
 * Backs the recharge screen. Most query methods send a request built from the RechargeType through
 * RechargeRepository and post the outcome into their own LiveData, posting null on failure or
 * error so observers can reset. Every repository subscription is registered through addDisposable.
 * Payment runs from startRecharge, which keeps the submitted request for buildPostSuccessRequest,
 * settles BALANCE orders from the server response and hands other channels to PayManager through
 * launchPay, signalling the outcome in payStatus as "0", "1" or "2". Google Play products go
 * through the GoogleBillingViewModel, which setGoogleBillingViewModel must supply before
 * requestRechargeInfo or checkRechargeValidation run, while the selected item and pay channel are
 * written by callers and read back by the price, amount, product and SKU getters.
 */
package com.bx.basewallet.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velvatra.lux.utils.ColorUtils;
import app.device.info.NumberParser;
import app.pay.callback.PayCallback;
import app.toast.LuxToast;
import app.viewmodel.DisposableViewModel;
import billing.google.GoogleBillingViewModel;
import wallet.PayChannelConstants;
import wallet.RechargeResources;
import com.android.billingclient.api.SkuDetails;
import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.basewallet.model.PayChannelConfigRequest;
import com.bx.basewallet.model.PayChannelRequest;
import com.bx.basewallet.model.RechargeAccountInfo;
import com.bx.basewallet.model.RechargeBanner;
import com.bx.basewallet.model.RechargeCheckRequest;
import com.bx.basewallet.model.RechargeCheckResult;
import com.bx.basewallet.model.RechargeInfo;
import com.bx.basewallet.model.RechargeListItem;
import com.bx.basewallet.model.RechargePostSuccessRequest;
import com.bx.basewallet.model.RechargeReminder;
import com.bx.basewallet.model.RechargeReminders;
import com.bx.basewallet.model.RechargeRequest;
import com.bx.basewallet.model.RechargeResponse;
import com.bx.basewallet.model.RechargeSLA;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.model.UserNickAndAvatarRequest;
import com.bx.basewallet.model.UserNickAndAvatarResponse;
import com.bx.basewallet.model.WalletPayChannel;
import com.bx.core.analytics.PageTracker;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.common.LoadingDialogTransformer;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.pay.entity.PayRequestModel;

import pay.PayManager;
import log.Logger;
import recharge.RechargeRepository;

import java.util.HashMap;
import java.util.List;

public class RechargeViewModel extends DisposableViewModel {

    private MutableLiveData<List<RechargeBanner>> banners = new MutableLiveData<>();
    private MutableLiveData<RechargeInfo> rechargeInfo = new MutableLiveData<>();
    private MutableLiveData<OrderPayChannelConfig> payChannelConfig = new MutableLiveData<>();
    private MutableLiveData<List<RechargeReminder>> reminders = new MutableLiveData<>();
    private MutableLiveData<RechargeAccountInfo> accountInfo = new MutableLiveData<>();
    /**
     * Payment outcome codes: "0" success, "1" failure or timeout, "2" cancelled; posted by
     * startRecharge and by the launchPay callbacks.
     */
    private MutableLiveData<String> payStatus = new MutableLiveData<>();
    private MutableLiveData<RechargeResponse> rechargeResult = new MutableLiveData<>();
    private MutableLiveData<RechargeSLA> sla = new MutableLiveData<>();
    /**
     * Nothing in this class sets the selection; callers post it through getSelectedItem, and the
     * price, amount, product id and SKU getters read it before falling back to their arguments.
     */
    private MutableLiveData<RechargeListItem> selectedItem = new MutableLiveData<>();
    /**
     * Set by callers through getPayChannelLiveData and read only by getPayChannelCode; methods
     * with a payChannel String parameter hide this field inside their bodies.
     */
    private MutableLiveData<WalletPayChannel> payChannel = new MutableLiveData<>();

    private MutableLiveData<UserNickAndAvatarResponse> userInfo = new MutableLiveData<>();
    /**
     * Read-only view of userInfo for observers; writes happen only in queryUserInfo and
     * clearUserInfo.
     */
    public LiveData<UserNickAndAvatarResponse> userInfoLiveData = userInfo;
    /**
     * Stays null until setGoogleBillingViewModel runs; without it a Google Play product list is
     * posted as null and checkRechargeValidation only logs an error.
     */
    private GoogleBillingViewModel googleBillingViewModel = null;
    /**
     * Return amount from the latest submitRecharge response, reset to "" when that call fails or
     * errors.
     */
    private String returnMoney = "";
    /**
     * Public and copied into each RechargeRequest at the moment startRecharge builds it, so it
     * must be set before a recharge begins.
     */
    public String scene = "";
    /**
     * Last request handed to submitRecharge, kept even when the call fails;
     * buildPostSuccessRequest reads it.
     */
    private RechargeRequest rechargeRequest = null;

    public RechargeViewModel(Application application) {
        super(application);
        AppMethodBeat.i(1536);
        AppMethodBeat.o(1536);
    }

    /**
     * Empty before any recharge, after a failed one, and after a successful response with a null
     * body.
     */
    public String getReturnMoney() {
        return returnMoney;
    }

    @Override
    protected void onCleared() {
        AppMethodBeat.i(1540);
        super.onCleared();
        // Releases the PayManager instance once the base class has run its own cleanup.
        PayManager.getInstance().release();
        AppMethodBeat.o(1540);
    }

    /**
     * These getters hand out the MutableLiveData itself, so callers can both observe and post;
     * selectedItem and payChannel are filled only that way.
     */
    public MutableLiveData<List<RechargeBanner>> getBanners() {
        return banners;
    }

    public MutableLiveData<RechargeInfo> getRechargeInfo() {
        return rechargeInfo;
    }

    public MutableLiveData<OrderPayChannelConfig> getPayChannelConfig() {
        return payChannelConfig;
    }

    public MutableLiveData<List<RechargeReminder>> getReminders() {
        return reminders;
    }

    public MutableLiveData<RechargeAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public MutableLiveData<String> getPayStatus() {
        return payStatus;
    }

    public MutableLiveData<RechargeSLA> getSla() {
        return sla;
    }

    public MutableLiveData<RechargeListItem> getSelectedItem() {
        return selectedItem;
    }

    public MutableLiveData<WalletPayChannel> getPayChannelLiveData() {
        return payChannel;
    }

    /**
     * Must be called before requestRechargeInfo receives a Google Play product list and before
     * checkRechargeValidation, or both fall back to logging an error.
     */
    public void setGoogleBillingViewModel(GoogleBillingViewModel googleBillingViewModel) {
        this.googleBillingViewModel = googleBillingViewModel;
    }

    /**
     * 请求账户信息
     */
    public void queryAccountInfo(RechargeType payType) {
        AppMethodBeat.i(1585);
        // The RechargeType is sent in its toString form, the same way every request in this class
        // is built.
        PayChannelRequest request = new PayChannelRequest(payType.toString());
        addDisposable(RechargeRepository.getAccountInfo(request).subscribeWith(new ResultSubscriber<RechargeAccountInfo>() {

            @Override
            protected void onSuccesses(RechargeAccountInfo data) {
                AppMethodBeat.i(1203);
                handleAccountInfo(data);
                AppMethodBeat.o(1203);
            }

            protected void handleAccountInfo(RechargeAccountInfo data) {
                AppMethodBeat.i(1190);
                // Runs the base success handling before posting; postValue delivers on the main
                // thread, so observers see only the latest of several quick posts.
                super.onSuccesses(data);
                accountInfo.postValue(data);
                AppMethodBeat.o(1190);
            }

            @Override
            protected void onFailure(String code, String message) {
                AppMethodBeat.i(1196);
                super.onFailure(code, message);
                // Failure and error both post null, so an observer must treat null as "no account
                // info" rather than wait for another value.
                accountInfo.postValue(null);
                AppMethodBeat.o(1196);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(1200);
                super.onError(e);
                accountInfo.postValue(null);
                AppMethodBeat.o(1200);
            }
        }));
        AppMethodBeat.o(1585);
    }

    /**
     * 请求Banners
     */
    public void queryBanners(RechargeType payType) {
        AppMethodBeat.i(1587);
        PayChannelRequest request = new PayChannelRequest(payType.toString());
        // Only success is overridden here, so a failed or errored request leaves banners holding
        // whatever it held before.
        addDisposable(RechargeRepository.getBanners(request)
                .subscribeWith(new ResultSubscriber<List<RechargeBanner>>() {

                    @Override
                    protected void onSuccesses(List<RechargeBanner> data) {
                        AppMethodBeat.i(1251);
                        handleBanners(data);
                        AppMethodBeat.o(1251);
                    }

                    protected void handleBanners(List<RechargeBanner> data) {
                        AppMethodBeat.i(1248);
                        super.onSuccesses(data);
                        banners.postValue(data);
                        AppMethodBeat.o(1248);
                    }

                }));
        AppMethodBeat.o(1587);
    }

    /**
     * 请求充值商品列表
     */
    public void queryRechargeInfo(RechargeType payType) {
        AppMethodBeat.i(1590);
        // Loads the default list by passing a null packageId.
        requestRechargeInfo(payType, null);
        AppMethodBeat.o(1590);
    }

    public void requestRechargeInfo(RechargeType payType,String packageId ) {
        AppMethodBeat.i(1591);
        // packageId may be null; queryRechargeInfo relies on that for the default list.
        PayChannelRequest request = new PayChannelRequest(payType.toString(), packageId);
        addDisposable(RechargeRepository.getProductList(request).subscribeWith(new ResultSubscriber<RechargeInfo>() {

            @Override
            protected void onSuccesses(RechargeInfo data) {
                AppMethodBeat.i(1281);
                handleRechargeInfo(data);
                AppMethodBeat.o(1281);
            }

            protected void handleRechargeInfo(RechargeInfo data) {
                AppMethodBeat.i(1264);
                super.onSuccesses(data);
                // A Google Play list is not posted to rechargeInfo here; the billing ViewModel
                // receives it and starts its billing connections. Without that ViewModel the list
                // is dropped and null is posted, so the screen sees a failure.
                if (data != null && data.isGooglePlayChannel()) {
                    if (googleBillingViewModel != null) {
                        googleBillingViewModel.setRechargeInfo(data);
                        googleBillingViewModel.startBillingConnections();
                    } else {
                        Logger.error("GoogleBillingViewModel = null ！！！");
                        rechargeInfo.postValue(null);
                    }
                } else {
                    // Lists from other channels, and a null body, go straight to observers.
                    rechargeInfo.postValue(data);
                }
                AppMethodBeat.o(1264);
            }

            @Override
            protected void onFailure(String code, String message) {
                AppMethodBeat.i(1273);
                super.onFailure(code, message);
                rechargeInfo.postValue(null);
                // rechargeInfo is already null at this point; a message is toasted only when it is
                // non-empty and the code is not "9011".
                if (!TextUtils.isEmpty(message)) {
                    if (!"9011".equals(code)) {
                        LuxToast.showIconFontDefault(message);
                    }
                }
                AppMethodBeat.o(1273);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(1277);
                super.onError(e);
                rechargeInfo.postValue(null);
                AppMethodBeat.o(1277);
            }
        }));
        AppMethodBeat.o(1591);
    }

    public void querySla(RechargeType payType) {
        AppMethodBeat.i(1593);
        PayChannelRequest request = new PayChannelRequest(payType.toString());
        addDisposable(RechargeRepository.getSla(request).subscribeWith(new ResultSubscriber<RechargeSLA>() {

            @Override
            protected void onSuccesses(RechargeSLA data) {
                AppMethodBeat.i(1314);
                handleSla(data);
                AppMethodBeat.o(1314);
            }

            // SLA follows the same pattern as the other queries: the body on success, null on
            // failure or error.
            protected void handleSla(RechargeSLA data) {
                AppMethodBeat.i(1299);
                super.onSuccesses(data);
                sla.postValue(data);
                AppMethodBeat.o(1299);
            }

            @Override
            protected void onFailure(String code, String message) {
                AppMethodBeat.i(1303);
                super.onFailure(code, message);
                sla.postValue(null);
                AppMethodBeat.o(1303);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(1309);
                super.onError(e);
                sla.postValue(null);
                AppMethodBeat.o(1309);
            }
        }));
        AppMethodBeat.o(1593);
    }

    public void checkRechargeValidation(Activity activity) {
        AppMethodBeat.i(1596);
        // Product id and price both come only from the selected item here, because getPrice is
        // given null; with no selection the check is skipped without any feedback.
        if (TextUtils.isEmpty(getProductId()) || TextUtils.isEmpty(getPrice(null))) {
            AppMethodBeat.o(1596);
            return;
        }
        // A loading dialog on the given activity covers the check call.
        addDisposable(RechargeRepository.checkRecharge(new RechargeCheckRequest(getPrice(null), getProductId()))
                .compose(LoadingDialogTransformer.createLoadingTransformer(activity, false))
                .subscribeWith(new ResultSubscriber<RechargeCheckResult>() {
                    @Override
                    protected void onSuccesses(RechargeCheckResult data) {
                        AppMethodBeat.i(1343);
                        handleCheckResult(data);
                        AppMethodBeat.o(1343);
                    }

                    protected void handleCheckResult(RechargeCheckResult data) {
                        AppMethodBeat.i(1332);
                        super.onSuccesses(data);
                        if (data == null) {
                            AppMethodBeat.o(1332);
                            return;
                        }
                        // A check that fails validation shows the server's tips and stops before
                        // any purchase flow.
                        if (!data.getPassValidation()) {
                            LuxToast.showIconFontDefault(data.getTips());
                            AppMethodBeat.o(1332);
                            return;
                        }
                        // After a passed check the purchase flow starts with the selected item's
                        // SkuDetails and the server's recharge number; a missing SKU skips it
                        // silently, and a missing billing ViewModel only logs.
                        if (googleBillingViewModel != null) {
                            if (getSkuDetails() != null) {
                                googleBillingViewModel.launchPurchaseFlow(activity, getSkuDetails(), data.getRechargeNo());
                            }
                        } else {
                            Logger.error("GoogleBillingViewModel = null ！！！");
                        }
                        AppMethodBeat.o(1332);
                    }

                    // Failure toasts any non-empty message, including code "9011", unlike
                    // requestRechargeInfo and startRecharge.
                    @Override
                    protected void onFailure(String code, String message) {
                        AppMethodBeat.i(1340);
                        super.onFailure(code, message);
                        if (!TextUtils.isEmpty(message)) {
                            LuxToast.showIconFontDefault(message);
                        }
                        AppMethodBeat.o(1340);
                    }
                }));
        AppMethodBeat.o(1596);
    }

    public void queryPayChannelConfig(Context context,
                                      RechargeType payType,
                                      String productNo,
                                      String payChannel,
                                      boolean needloading) {
        AppMethodBeat.i(1600);
        // Skipped when the last posted RechargeInfo is a Google Play list, because that flow needs
        // no channel config.
        if (isGooglePlay()) {
            Logger.error("Google Play 无需请求支付渠道");
            AppMethodBeat.o(1600);
            return;
        }
        PayChannelConfigRequest request = new PayChannelConfigRequest(payType.toString(), productNo, payChannel);
        // Inside this method payChannel is the String parameter, not the LiveData field; the
        // loading dialog is added only when needloading is true, so a silent refresh can pass
        // false.
        io.reactivex.Flowable<com.elralix.net.bean.ResponseResult<OrderPayChannelConfig>> source = RechargeRepository.getPayChannelConfig(request);
        if (needloading) {
            source = source.compose(LoadingDialogTransformer.createLoadingTransformer(context, false));
        }
        addDisposable(source.subscribeWith(new ResultSubscriber<OrderPayChannelConfig>() {
            @Override
            protected void onSuccesses(OrderPayChannelConfig data) {
                AppMethodBeat.i(1369);
                handlePayChannelConfig(data);
                AppMethodBeat.o(1369);
            }

            protected void handlePayChannelConfig(OrderPayChannelConfig data) {
                AppMethodBeat.i(1355);
                super.onSuccesses(data);
                // The body is posted as it arrives, null included.
                payChannelConfig.postValue(data);
                AppMethodBeat.o(1355);
            }

            @Override
            protected void onFailure(String code, String message) {
                AppMethodBeat.i(1362);
                super.onFailure(code, message);
                payChannelConfig.postValue(null);
                AppMethodBeat.o(1362);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(1366);
                super.onError(e);
                payChannelConfig.postValue(null);
                AppMethodBeat.o(1366);
            }
        }));
        AppMethodBeat.o(1600);
    }

    public void queryReminders(RechargeType payType) {
        AppMethodBeat.i(1601);
        PayChannelRequest request = new PayChannelRequest(payType.toString());
        addDisposable(RechargeRepository.getReminders(request)
                .subscribeWith(new ResultSubscriber<RechargeReminders>() {

                    @Override
                    protected void onSuccesses(RechargeReminders data) {
                        AppMethodBeat.i(1393);
                        handleReminders(data);
                        AppMethodBeat.o(1393);
                    }

                    protected void handleReminders(RechargeReminders data) {
                        AppMethodBeat.i(1381);
                        super.onSuccesses(data);
                        // Observers get the inner list, or null when the body is null.
                        reminders.postValue(data != null ? data.getList() : null);
                        AppMethodBeat.o(1381);
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        AppMethodBeat.i(1386);
                        super.onFailure(code, message);
                        reminders.postValue(null);
                        AppMethodBeat.o(1386);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(1391);
                        super.onError(e);
                        reminders.postValue(null);
                        AppMethodBeat.o(1391);
                    }
                }));
        AppMethodBeat.o(1601);
    }

    public void recharge(Activity activity, String payChannel, RechargeType payType, String productNo, String payAmount, String pageId, String businessType) {
        AppMethodBeat.i(1603);
        // Own-account recharge: isOtherPay is false and rechargedShowNo is empty.
        startRecharge(activity, payChannel, payType, productNo, payAmount, pageId, businessType, false, "");
        AppMethodBeat.o(1603);
    }

    public RechargePostSuccessRequest buildPostSuccessRequest() {
        AppMethodBeat.i(1607);
        // With no recharge started yet, an empty request is returned rather than null.
        if (rechargeRequest == null) {
            RechargePostSuccessRequest postSuccessRequest = new RechargePostSuccessRequest();
            AppMethodBeat.o(1607);
            return postSuccessRequest;
        }
        // Fields come from the last submitted request, even when that submission failed; the first
        // argument is always an empty string.
        RechargePostSuccessRequest postSuccessRequest = new RechargePostSuccessRequest("", rechargeRequest.getPayChannel(), rechargeRequest.getProductId(), rechargeRequest.getPayAmount(), rechargeRequest.isOtherPay(), rechargeRequest.getRechargedShowNo());
        AppMethodBeat.o(1607);
        return postSuccessRequest;
    }

    public void startRecharge(final Activity activity, final String payChannel, final RechargeType payType, String productNo, String payAmount,String pageId, String businessType, boolean isOtherPay, String rechargedShowNo) {
        AppMethodBeat.i(1621);
        // The "QQ" channel needs its app installed; otherwise the missing-app dialog is shown,
        // only when the activity is a FragmentActivity, and nothing is reported or submitted.
        if (TextUtils.equals(payChannel, "QQ") && !PayManager.getInstance().isAppInstalled(activity, PayChannelConstants.QQ_PACKAGE_NAME)) {
            if (activity instanceof FragmentActivity) {
                RechargeBottomDialog.newInstance().showDialog(((FragmentActivity) activity).getSupportFragmentManager());
            }
            AppMethodBeat.o(1621);
            return;
        }
        // Status "0" marks the start of the attempt and is reported before the request is sent.
        reportRechargeClick(payType, "0", "", "", payChannel, payAmount, pageId, businessType);
        final RechargeRequest request = new RechargeRequest(payChannel, payType.toString(), productNo, payAmount);
        // isOtherPay becomes the wire value "OTHER_PAY" or "NOT_OTHER_PAY", and rechargedShowNo is
        // attached only in the first case.
        request.setOtherPay(isOtherPay ? "OTHER_PAY" : "NOT_OTHER_PAY");
        request.setScene(scene);
        if (isOtherPay) {
            request.setRechargedShowNo(rechargedShowNo);
        }
        // Stored before the call so buildPostSuccessRequest reflects this attempt whatever its
        // outcome.
        rechargeRequest = request;
        // The loading dialog covers only the submit call; the third-party payment launched
        // afterwards runs outside it.
        addDisposable(RechargeRepository.submitRecharge(request)
                .compose(LoadingDialogTransformer.createLoadingTransformer(activity, false))
                .subscribeWith(new ResultSubscriber<RechargeResponse>() {

                    @Override
                    protected void onSuccess(RechargeResponse data) {
                        AppMethodBeat.i(1453);
                        handleRechargeResponse(data);
                        AppMethodBeat.o(1453);
                    }

                    protected void handleRechargeResponse(RechargeResponse data) {
                        AppMethodBeat.i(1433);
                        super.onSuccess(data);
                        rechargeResult.postValue(data);
                        // A null body leaves returnMoney empty instead of keeping the previous
                        // value.
                        returnMoney = data != null ? data.getReturnMoney() : "";
                        // A BALANCE payment is settled by the server response alone: payStatus
                        // gets "0" only when the state equals COMPLETE, otherwise "1". Every other
                        // channel goes on to a third-party payment through launchPay when a
                        // response body arrives; without one, payStatus gets "1".
                        if (TextUtils.equals(payChannel, "BALANCE")) {
                            // Example: payChannel "BALANCE" with state COMPLETE reports "0" at
                            // submit and "2" here, then posts "0"; any other state gives the same
                            // two reports and posts "1".
                            reportRechargeClick(payType, "2", "", "", payChannel, payAmount, pageId, businessType);
                            if (data != null && TextUtils.equals(data.getState(), RechargeResponse.PayStatus.COMPLETE.toString())) {
                                payStatus.postValue("0");
                            } else {
                                payStatus.postValue("1");
                            }
                        } else if (data == null) {
                            payStatus.postValue("1");
                        } else { // 其他支付通道拉起三方支付
                            // Status "1" is reported just before the third-party payment is
                            // launched; its result is reported separately through reportPayResult.
                            reportRechargeClick(payType, "1", "", "", payChannel, payAmount, pageId, businessType);
                            launchPay(activity, payType, payChannel, payAmount, data, pageId, businessType);
                        }
                        AppMethodBeat.o(1433);
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        AppMethodBeat.i(1442);
                        super.onFailure(code, message);
                        // Failure clears returnMoney and posts "1". The toast is skipped for code
                        // "9011", and the report carries the message as the failure reason while
                        // msgCode stays empty.
                        returnMoney = "";
                        payStatus.postValue("1");
                        if (!TextUtils.isEmpty(message)) {
                            if (!"9011".equals(code)) {
                                LuxToast.showIconFontDefault(message);
                            }
                        }
                        reportRechargeClick(payType, "2", "", message, payChannel, payAmount, pageId, businessType);
                        AppMethodBeat.o(1442);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(1451);
                        super.onError(e);
                        returnMoney = "";
                        payStatus.postValue("1");
                        // Errors report the throwable's message, which may be null, as the failure
                        // reason.
                        reportRechargeClick(payType, "2", "", e.getMessage(), payChannel, payAmount, pageId, businessType);
                        AppMethodBeat.o(1451);
                    }
                }));
        AppMethodBeat.o(1621);
    }

    private void launchPay(Activity activity, final RechargeType payType, final String payChannel, final String payAmount, RechargeResponse rechargeResponse, final String pageId, final String businessType) {
        AppMethodBeat.i(1628);
        // The response is converted for the chosen channel first; for "QQ" the prepay object on
        // the response also gets the app's callback scheme.
        PayRequestModel requestModel = rechargeResponse.convert2PayRequestModel(payChannel);
        if (TextUtils.equals(payChannel, "QQ") && rechargeResponse.getQqPayPrepay() != null) {
            rechargeResponse.getQqPayPrepay().callbackScheme = PayChannelConstants.QQ_CALLBACK_SCHEME;
        }
        // Each PayCallback outcome posts one status and reports the same code: success "0",
        // timeout "1", cancel "2".
        PayManager.getInstance().pay(activity, requestModel, new PayCallback() {
            @Override
            public void onSuccess() {
                AppMethodBeat.i(1476);
                payStatus.postValue("0");
                reportPayResult(payType, payChannel, "0", "", payAmount, pageId, businessType);
                AppMethodBeat.o(1476);
            }

            @Override
            public void onTimeout() {
                AppMethodBeat.i(1487);
                payStatus.postValue("1");
                reportPayResult(payType, payChannel, "1", "", payAmount, pageId, businessType);
                AppMethodBeat.o(1487);
            }

            @Override
            public void onCancel() {
                AppMethodBeat.i(1496);
                payStatus.postValue("2");
                reportPayResult(payType, payChannel, "2", "", payAmount, pageId, businessType);
                AppMethodBeat.o(1496);
            }
        });
        AppMethodBeat.o(1628);
    }


    public String getFormattedPrice(String price) {
        AppMethodBeat.i(1636);
        // The selected item wins over the argument: its show price is formatted with
        // recharge_show_price_format. Otherwise a non-empty price uses recharge_price_format, and
        // with neither the result is empty.
        RechargeListItem item = selectedItem.getValue();
        if (item != null) {
            String formattedPrice = ColorUtils.format(RechargeResources.string.recharge_show_price_format, item.getShowPrice());
            AppMethodBeat.o(1636);
            return formattedPrice;
        }
        if (!TextUtils.isEmpty(price)) {
            String format = ColorUtils.format(RechargeResources.string.recharge_price_format, price);
            AppMethodBeat.o(1636);
            return format;
        }
        AppMethodBeat.o(1636);
        return "";
    }


    public String getPrice(String price) {
        AppMethodBeat.i(1643);
        // Same precedence as getFormattedPrice but unformatted: the selected item's price, else
        // the argument, else "".
        RechargeListItem item = selectedItem.getValue();
        if (item != null) {
            String price1 = item.getPrice();
            AppMethodBeat.o(1643);
            return price1;
        }
        if (!TextUtils.isEmpty(price)) {
            AppMethodBeat.o(1643);
            return price;
        }
        AppMethodBeat.o(1643);
        return "";
    }


    public String getAmount(String amount) {
        AppMethodBeat.i(1655);
        RechargeListItem item = selectedItem.getValue();
        if (item != null) {
            String amount1 = item.getAmount();
            AppMethodBeat.o(1655);
            return amount1;
        }
        if (!TextUtils.isEmpty(amount)) {
            // Without a selection the argument is scaled by the rate from the last posted
            // RechargeInfo. For example, rate "10" and amount "6" give the float 60.0, which is
            // turned into a string and passed through NumberParser.parseInt. A rate not above
            // zero, or no RechargeInfo, returns the amount unchanged.
            RechargeInfo value = rechargeInfo.getValue();
            if (value != null) {
                String rate = value.getRate();
                if (NumberParser.parseFloat(rate) > 0) {
                    amount = String.valueOf(NumberParser.parseInt(String.valueOf(NumberParser.parseFloat(rate) * NumberParser.parseFloat(amount))));
                }
            }
            AppMethodBeat.o(1655);
            return amount;
        }
        AppMethodBeat.o(1655);
        return "";
    }


    public String getPayChannelCode() {
        AppMethodBeat.i(1660);
        // Empty when no channel has been selected.
        WalletPayChannel walletPayChannel = payChannel.getValue();
        if (walletPayChannel != null) {
            String payChannel1 = walletPayChannel.getPayChannel();
            AppMethodBeat.o(1660);
            return payChannel1;
        }
        AppMethodBeat.o(1660);
        return "";
    }


    public String getProductId() {
        AppMethodBeat.i(1664);
        // Empty when nothing is selected, which makes checkRechargeValidation return early.
        RechargeListItem item = selectedItem.getValue();
        if (item != null) {
            String productId = item.getProductId();
            AppMethodBeat.o(1664);
            return productId;
        }
        AppMethodBeat.o(1664);
        return "";
    }

    //是否是谷歌充值
    public boolean isGooglePlay() {
        AppMethodBeat.i(1666);
        // Reads only the last posted RechargeInfo; false when none has been posted or the last
        // post was null.
        RechargeInfo value = rechargeInfo.getValue();
        if (value != null) {
            boolean googlePlayChannel = value.isGooglePlayChannel();
            AppMethodBeat.o(1666);
            return googlePlayChannel;
        }
        AppMethodBeat.o(1666);
        return false;
    }

    //拿到谷歌支付信息
    public SkuDetails getSkuDetails() {
        AppMethodBeat.i(1671);
        // Null when nothing is selected.
        RechargeListItem item = selectedItem.getValue();
        if (item != null) {
            SkuDetails skuDetails = item.getSkuDetails();
            AppMethodBeat.o(1671);
            return skuDetails;
        }
        AppMethodBeat.o(1671);
        return null;
    }


    /**
     * 支付页面点击埋点
     *
     * @param payType      支付币种
     * @param statusCode   0：发起充值 1：拉起第三方支付 2：余额支付返回或请求失败
     * @param msgCode      接口返回msgCode
     * @param failReason   失败原因
     * @param channel      支付渠道
     * @param amount       需要支付的金币额度
     * @param pageId       页面 id
     * @param businessType 业务类型
     */
    public void reportRechargeClick(RechargeType payType,
                                    String statusCode,
                                    String msgCode,
                                    String failReason,
                                    String channel,
                                    String amount,
                                    String pageId,
                                    String businessType) {
        AppMethodBeat.i(1684);
        // Events are dropped when pageId or businessType is empty, so callers without page context
        // report nothing.
        if (TextUtils.isEmpty(pageId) ||TextUtils.isEmpty(businessType)) {
            AppMethodBeat.o(1684);
            return;
        }
        // Key names are sent exactly as written; this event uses "bussiness_type", while
        // reportPayResult uses "business_type".
        HashMap<String,String> params = new HashMap<>();
        params.put("pay_scene", statusCode);
        params.put("pay_msgcode", msgCode);
        params.put("payfail_reason", failReason);
        params.put("pay_channel", channel);
        params.put("currency", getCurrencyName(payType));
        params.put("bussiness_type", businessType);
        params.put("pay_money", amount);
        PageTracker.trackPage(pageId, "event_clickRechargeMoney",params);
        AppMethodBeat.o(1684);
    }

    private String getCurrencyName(RechargeType payType) {
        // Maps the three known recharge types to currency names; any other type, including null,
        // yields "".
        if (payType == RechargeType.BALANCE_RECHARGE) {
            return "BALANCE";
        } else if (payType == RechargeType.DIAMOND_RECHARGE) {
            return "DIAMOND";
        } else {
            return payType == RechargeType.STAR_DIAMOND_RECHARGE ? "STAR_DIAMOND" : "";
        }
    }

    public void reportPayResult(RechargeType payType,
                                String channel,
                                String payStatus,
                                String failReason,
                                String amount, String pageId, String businessType ) {
        AppMethodBeat.i(1703);
        boolean isPaySuccess = TextUtils.equals(payStatus, "0");
        // Uses the same empty-page guard as reportRechargeClick. The event is tracked under a
        // fixed element id, with payStatus carrying the "0", "1" or "2" codes from launchPay.
        if (TextUtils.isEmpty(pageId) ||TextUtils.isEmpty(businessType)) {
            AppMethodBeat.o(1703);
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("pay_channel", channel);
        params.put("currency",  getCurrencyName(payType));
        params.put("business_type", businessType);
        params.put("pay_money", amount);
        params.put("pay_status", payStatus);//支付状态 0 成功	1 失败	2 取消
        params.put("rechargefail_reason", failReason);
        PageTracker.trackPage(pageId, "ElementId-C354BFC8",params);
        AppMethodBeat.o(1703);
    }

    public void queryUserInfo(final String userId) {
        AppMethodBeat.i(1709);
        // An empty userId sends no request and leaves userInfo unchanged.
        if (TextUtils.isEmpty(userId)) {
            AppMethodBeat.o(1709);
            return;
        }
        UserNickAndAvatarRequest nickAndAvatarRequest = new UserNickAndAvatarRequest(userId);
        addDisposable(RechargeRepository.getUserNickAndAvatar(nickAndAvatarRequest)
                .subscribeWith(new ResultSubscriber<UserNickAndAvatarResponse>() {

                    @Override
                    protected void onSuccesses(UserNickAndAvatarResponse data) {
                        AppMethodBeat.i(1234);
                        handleUserInfo(data);
                        AppMethodBeat.o(1234);
                    }

                    protected void handleUserInfo(UserNickAndAvatarResponse data) {
                        AppMethodBeat.i(1221);
                        super.onSuccesses(data);
                        if (data != null) {
                            // The posted object is a copy built from the response's nickname and
                            // avatar plus the requested userId, so observers know which user it
                            // belongs to.
                            UserNickAndAvatarResponse copyResponse = data.copy(data.getNickname(), data.getAvatar(), userId);
                            userInfo.postValue(copyResponse);
                        } else {
                            userInfo.postValue(null);
                        }
                        AppMethodBeat.o(1221);
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        AppMethodBeat.i(1226);
                        super.onFailure(code, message);
                        userInfo.postValue(null);
                        // Any non-empty failure message is toasted; there is no "9011" exception
                        // here as in the recharge calls.
                        if (!TextUtils.isEmpty(message)) {
                            LuxToast.showIconFontDefault(message);
                        }
                        AppMethodBeat.o(1226);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(1231);
                        super.onError(e);
                        userInfo.postValue(null);
                        AppMethodBeat.o(1231);
                    }
                }));
        AppMethodBeat.o(1709);
    }

    public void clearUserInfo() {
        AppMethodBeat.i(1711);
        // postValue is asynchronous, so a queryUserInfo result still in flight can arrive later
        // and overwrite this null.
        userInfo.postValue(null);
        AppMethodBeat.o(1711);
    }
}
