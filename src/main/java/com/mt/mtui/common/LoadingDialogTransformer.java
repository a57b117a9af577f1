/*
 * Ties a loading dialog to a Flowable: the dialog appears when a subscription starts and is
 * dismissed when the stream ends, fails or is cancelled. The dialog is built once per transformer
 * and reused by every stream the transformer is applied to. When the context's activity has
 * already finished, no dialog is built and the stream runs without one.
 */
package com.mt.mtui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import app.fragment.FragmentUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import schedulers.RxSchedulers2;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * dialog弹窗和请求生命周期绑定
 */
public class LoadingDialogTransformer {

    public static <T> FlowableTransformer<T, T> createLoadingTransformer(final Context context, final boolean canceled) {
        AppMethodBeat.i(90625);
        final Dialog dialog = FragmentUtils.isActivityFinished(context) ? null : DialogFactory.createDialog(context, canceled);
        FlowableTransformer result = upstream -> showDuringRequest(dialog, upstream);
        AppMethodBeat.o(90625);
        return result;
    }

    private static Publisher showDuringRequest(final Dialog dialog, Flowable<?> upstream) {
        AppMethodBeat.i(90688);
        // Upstream subscribes on an io thread, while the outer subscribeOn makes the onSubscribe
        // signal, and so showDialog, arrive on the main thread; results are then delivered on
        // main.
        Flowable<?> result = upstream.subscribeOn(RxSchedulers2.io())
                .doOnSubscribe(subscription -> showDialog(dialog, subscription))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissDialog(dialog));
        AppMethodBeat.o(90688);
        return result;
    }

    private static void showDialog(Dialog dialog, Subscription subscription) throws Exception {
        AppMethodBeat.i(90697);
        // Skipped when called off the main thread or when no dialog was built.
        if (Looper.myLooper() == Looper.getMainLooper() && dialog != null) {
            dialog.show();
        }
        AppMethodBeat.o(90697);
    }

    private static void dismissDialog(Dialog dialog) throws Exception {
        AppMethodBeat.i(90693);
        if (Looper.myLooper() == Looper.getMainLooper() && dialog != null) {
            dialog.dismiss();
        }
        AppMethodBeat.o(90693);
    }
}
