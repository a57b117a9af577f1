/*
 * Wraps a Flowable so a loading dialog, built when the transformer is applied, is dismissed at the
 * first item, error or completion, and cancelling the dialog cancels the upstream subscription.
 * apply returns a Flowable.create source that, on subscription, subscribes upstream and relays
 * each signal to its emitter. The dialog, the upstream Subscription and the context are instance
 * fields shared by apply, the cancel listener and the relay subscriber, so one instance fits one
 * applied stream.
 */
package com.bx.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableSubscriber;
import io.reactivex.FlowableTransformer;
import schedulers.RxSchedulers2;
import app.toast.LuxToast;

public class ProgressDialogTransformer<T> implements FlowableTransformer<T, T> {

    /**
     * Also gates creation: when false, apply makes no dialog, so nothing is shown or dismissed.
     */
    private final boolean dismissWhenDone;
    private String message = "";
    private Dialog progressDialog;
    private Subscription subscription;
    private Context context;

    public ProgressDialogTransformer(Activity context) {
        this.context = context;
        this.dismissWhenDone = true;
    }

    public ProgressDialogTransformer(Activity context, boolean dismissWhenDone) {
        this.context = context;
        this.dismissWhenDone = dismissWhenDone;
    }

    public ProgressDialogTransformer(Activity context, String message) {
        this.context = context;
        this.message = message;
        this.dismissWhenDone = true;
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        AppMethodBeat.i(65373);
        // The dialog is built when compose calls apply, not when the result is subscribed.
        if (isActivityAlive() && dismissWhenDone) {
            progressDialog = LuxToast.createLoadingDialogWithMessage(context, message);
        }

        if (progressDialog != null) {
            progressDialog.setOnCancelListener(dialog -> cancelUpstream(upstream, dialog));
        }

        // BUFFER queues items when downstream requests fewer than upstream sends, since the relay
        // requests everything at once.
        final Flowable<T> result =
                Flowable.create(emitter -> subscribeUpstream(upstream, emitter), BackpressureStrategy.BUFFER);

        AppMethodBeat.o(65373);
        return result;
    }

    private void cancelUpstream(final Flowable<T> upstream, DialogInterface dialogInterface) {
        AppMethodBeat.i(65381);
        upstream.unsubscribeOn(RxSchedulers2.io());
        // Subscription stays null until upstream calls onSubscribe; cancelling before that does
        // nothing here.
        if (subscription != null) {
            subscription.cancel();
        }
        AppMethodBeat.o(65381);
    }

    private void subscribeUpstream(Flowable<T> upstream, final FlowableEmitter<T> sink) throws Exception {
        AppMethodBeat.i(65379);
        upstream.subscribe(new FlowableSubscriber<T>() {

            @Override
            public void onSubscribe(Subscription s) {
                AppMethodBeat.i(65350);
                subscription = s;
                // Cancelling the returned Flowable cancels upstream through the emitter.
                sink.setCancellable(s::cancel);
                s.request(Long.MAX_VALUE);
                AppMethodBeat.o(65350);
            }

            @Override
            public void onNext(T value) {
                AppMethodBeat.i(65352);
                if (dismissWhenDone
                        && progressDialog != null
                        && progressDialog.isShowing()
                        && isActivityAlive()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // Clearing context makes isActivityAlive false from here on, so only the first
                // signal can dismiss the dialog; later items pass straight through.
                context = null;
                sink.onNext(value);

                AppMethodBeat.o(65352);
            }

            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(65360);
                if (dismissWhenDone
                        && progressDialog != null
                        && progressDialog.isShowing()
                        && isActivityAlive()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                context = null;
                sink.onError(t);

                AppMethodBeat.o(65360);
            }

            @Override
            public void onComplete() {
                AppMethodBeat.i(65363);
                // Unlike onNext and onError, completion dismisses without checking isShowing.
                if (dismissWhenDone
                        && progressDialog != null
                        && isActivityAlive()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                context = null;
                sink.onComplete();

                AppMethodBeat.o(65363);
            }
        });
        AppMethodBeat.o(65379);
    }

    private boolean isActivityAlive() {
        AppMethodBeat.i(65377);
        // False once context is null or not an Activity, and while the Activity is finishing or
        // destroyed.
        boolean result = context instanceof Activity
                && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed();
        AppMethodBeat.o(65377);
        return result;
    }
}
