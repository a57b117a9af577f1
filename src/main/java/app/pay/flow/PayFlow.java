/*
 * Shows a loading dialog and polls the server every INTERVAL seconds until a payment is confirmed
 * or the attempts run out, then reports onSuccess or onTimeout to a PayCallback. startPay
 * subscribes an interval whose ticks each fire queryPayOrder or queryRecharge; the first answer
 * that says paid reports success, and the last tick reports timeout. All state is static: one
 * dialog field and one CompositeDisposable that holds the interval and every in-flight query, so
 * clearing it stops the whole poll.
 */
package app.pay.flow;

import android.app.Activity;
import android.app.Dialog;

import app.pay.api.PayRepository;
import app.pay.callback.PayCallback;
import app.toast.LuxToast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.disposables.CompositeDisposable;
import reactive.LoggingSubscriber;
import schedulers.RxSchedulers2;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class PayFlow {

    /**
     * 查单间隔
     */
    private static final int INTERVAL = 3;
    private static CompositeDisposable timerSubscriptions;
    private static CompositeDisposable requestSubscriptions;
    /**
     * Dialog of the latest startPay; success, timeout and reset dismiss whichever dialog the field
     * holds at that moment.
     */
    private static Dialog loadingDialog;
    /**
     * 最大的查单次数
     */
    private static int maxPollCount;

    static {
        AppMethodBeat.i(73100);
        timerSubscriptions = new CompositeDisposable();
        requestSubscriptions = new CompositeDisposable();
        // The interval emits maxPollCount + 1 ticks: maxPollCount query ticks, then one timeout
        // tick.
        maxPollCount = 2;
        AppMethodBeat.o(73100);
    }

    public static void startPay(Activity context, PayRequestModel model, PayCallback callback) {
        AppMethodBeat.i(73060);
        // A null model returns before any dialog or timer starts, so the callback is never called.
        if (model == null) {
            AppMethodBeat.o(73060);
            return;
        }
        //==============loading=========================================
        loadingDialog = LuxToast.createLoadingDialog(context);
        loadingDialog.show();
        //==============查单========================================
        requestSubscriptions.add(
                Flowable.intervalRange(0, maxPollCount + 1L, 0, INTERVAL, TimeUnit.SECONDS)
                        .map(PayFlow::remainingSeconds)
                        .observeOn(RxSchedulers2.mainThread())
                        .subscribeWith(new LoggingSubscriber<Long>() {
                            // Ticks come from intervalRange with zero initial delay, so the first
                            // query is sent at once and the timeout tick arrives 6 seconds after
                            // startPay. Each tick fires a query without waiting for the previous
                            // one, and a failed query does not stop the ticks because it has its
                            // own subscription.
                            @Override
                            public void onNext(Long remainingSeconds) {
                                AppMethodBeat.i(72980);
                                super.onNext(remainingSeconds);
                                // With maxPollCount 2 and INTERVAL 3, ticks 0 and 1 give 6 and 3 and
                                // run queries, and tick 2 gives 0 and ends in timeout.
                                if (remainingSeconds <= 0) {
                                    if (callback != null) {
                                        callback.onTimeout();
                                    }
                                    // clear() disposes this interval and every query still in
                                    // flight, so a late answer reports no success after the
                                    // timeout; unlike dispose(), it leaves the composite usable
                                    // for the next startPay.
                                    requestSubscriptions.clear();
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                } else {
                                    // isOrder selects the order-status query by payId; otherwise
                                    // the recharge query uses orderNo and payNo.
                                    if (model.isOrder) {
                                        queryPayOrder(model.payId, callback);
                                    } else {
                                        queryRecharge(model.orderNo, model.payNo, callback);
                                    }
                                }
                                AppMethodBeat.o(72980);
                            }
                        })
        );
        AppMethodBeat.o(73060);
    }

    /**
     * Maps tick n to (maxPollCount - n) * INTERVAL: n=0 gives 6, n=2 gives 0.
     */
    private static Long remainingSeconds(Long aLong) throws Exception {
        AppMethodBeat.i(73087);
        Long second = (maxPollCount - aLong) * INTERVAL;
        AppMethodBeat.o(73087);
        return second;
    }

    /**
     * Sends one recharge query and, only when the reply says paid, reports success and ends the
     * poll; an unpaid answer or an error leaves the decision to later ticks or the timeout.
     */
    private static void queryRecharge(String orderNo, String payNo, PayCallback callback) {
        AppMethodBeat.i(73067);
        requestSubscriptions.add(PayRepository.queryRechargeMessage(orderNo, payNo)
                .subscribeWith(new NetSubscriber<UnifyPayResponseBean>() {
                    @Override
                    protected void onSuccess(UnifyPayResponseBean unifyPayResponseBean) {
                        AppMethodBeat.i(73000);
                        super.onSuccess(unifyPayResponseBean);
                        if (unifyPayResponseBean != null && unifyPayResponseBean.hasPaySuccess()) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // Clearing also disposes the interval, so no timeout follows a
                            // success, and any other query still in flight is dropped.
                            requestSubscriptions.clear();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                        AppMethodBeat.o(73000);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(73003);
                        super.onError(e);
                        AppMethodBeat.o(73003);
                    }
                })
        );
        AppMethodBeat.o(73067);
    }

    /**
     * Works like queryRecharge, but queries the order by payId and tests isSuccess().
     */
    private static void queryPayOrder(String payId, PayCallback callback) {
        AppMethodBeat.i(73072);
        requestSubscriptions.add(PayRepository.queryPayOrder(payId).subscribeWith(new NetSubscriber<QueryPayOrderBean>() {
            @Override
            protected void onSuccess(QueryPayOrderBean payOrderBean) {
                AppMethodBeat.i(73025);
                super.onSuccess(payOrderBean);
                if (payOrderBean != null && payOrderBean.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    requestSubscriptions.clear();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                AppMethodBeat.o(73025);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(73028);
                super.onError(e);
                AppMethodBeat.o(73028);
            }
        }));
        AppMethodBeat.o(73072);
    }

    /**
     * Dismisses and forgets the dialog and clears both composites without calling any callback, so
     * a running poll ends silently; the null checks let it run when no poll has started.
     */
    public static void reset() {
        AppMethodBeat.i(73082);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (requestSubscriptions != null) {
            requestSubscriptions.clear();
        }
        if (timerSubscriptions != null) {
            timerSubscriptions.clear();
        }
        AppMethodBeat.o(73082);
    }

}
