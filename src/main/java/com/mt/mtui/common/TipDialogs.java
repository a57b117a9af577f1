/*
 * Shows a tip dialog for about one second and then dismisses it, all through RxJava. showTip
 * builds a success-icon tip with the given message. The chain builds and shows the dialog on the
 * main thread, waits 1000 ms without holding that thread, and then dismisses the dialog on the
 * main thread. A layoutResId of -1 selects the icon-and-message builder, and any other value
 * inflates that layout through CustomBuilder.
 */
package com.mt.mtui.common;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import schedulers.RxSchedulers2;

/**
 * tips提示框
 */
public class TipDialogs {
    public static Disposable showTip(Context context, String message) {
        AppMethodBeat.i(90731);
        // Type 2 is the success icon in BxTipDialog's builder.
        Disposable disposable = showTipDuration(context, message, 2);
        AppMethodBeat.o(90731);
        return disposable;
    }

    private static Disposable showTipDuration(Context context, String message,
                                              @BxTipDialog.Builder.IconType int type) {
        AppMethodBeat.i(90741);
        Disposable disposable = showTipOrCustom(context, message, type, -1);
        AppMethodBeat.o(90741);
        return disposable;
    }

    private static Disposable showTipOrCustom(Context context, String message,
                                              @BxTipDialog.Builder.IconType int type, int layoutResId) {
        AppMethodBeat.i(90751);
        Observable<BxTipDialog> dialogObservable;
        // -1 marks that no custom layout is given.
        if (layoutResId == -1) {
            dialogObservable = createTipDialog(context, message, type);
        } else {
            dialogObservable = createCustomDialog(context, layoutResId);
        }

        Disposable disposable = dialogObservable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(dialog -> showAndReturn(dialog))
                .observeOn(RxSchedulers2.io())
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialog -> dialog.dismiss(), e -> e.printStackTrace());
        AppMethodBeat.o(90751);
        return disposable;
    }

    private static BxTipDialog showAndReturn(BxTipDialog dialog) throws Exception {
        AppMethodBeat.i(90774);
        dialog.show();
        AppMethodBeat.o(90774);
        return dialog;
    }

    private static Observable<BxTipDialog> createTipDialog(final Context context,
                                                           final String message,
                                                           @BxTipDialog.Builder.IconType final int type) {
        AppMethodBeat.i(90756);
        // Building happens inside create, so the dialog is constructed at subscription time on the
        // main thread, not when this method returns.
        Observable result = Observable.create(emitter -> emitTipDialog(context, type, message, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(90756);
        return result;
    }

    private static void emitTipDialog(Context context,
                                      int type, String message,
                                      ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(90772);
        BxTipDialog dialog = new BxTipDialog.Builder(context)
                .setIconType(type)
                .setMessage(message)
                .build();
        // Emits exactly one dialog and then completes.
        emitter.onNext(dialog);
        emitter.onComplete();
        AppMethodBeat.o(90772);
    }

    private static Observable<BxTipDialog> createCustomDialog(final Context context, final int layoutResId) {
        AppMethodBeat.i(90760);
        Observable result = Observable.create(emitter -> emitCustomDialog(context, layoutResId, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(90760);
        return result;
    }

    private static void emitCustomDialog(Context context, int layoutResId,
                                         ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(90767);
        // Emits a single dialog in the same way, using the caller's layout instead of an icon and
        // message.
        BxTipDialog dialog = new BxTipDialog.CustomBuilder(context)
                .setLayoutResId(layoutResId)
                .build();
        emitter.onNext(dialog);
        emitter.onComplete();
        AppMethodBeat.o(90767);
    }
}
