/*
 * Wraps an Observable of integer percentages so that a progress dialog shows the latest value
 * while the stream runs. apply builds and shows the dialog at once, before anyone subscribes, and
 * returns an Observable that, when subscribed, subscribes to the upstream, forwards each value,
 * error and completion to its own emitter, and updates the percentage text. The upstream
 * Disposable is stored in a field so the dialog's cancel listener can dispose it. progressDialog
 * is set to null after dismissal, so later updates stop touching the view.
 */
package com.bx.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bx.core.utils.DialogUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import schedulers.RxSchedulers2;

public class ProgressDialogTransformer implements ObservableTransformer<Integer,Integer>{

    private String message;
    private Dialog progressDialog;
    private Context context;
    /**
     * Only set by this initializer, so apply shows the dialog on every call.
     */
    private boolean shouldShow = true;
    /**
     * Set in the upstream observer's onSubscribe; if the returned Observable is subscribed more
     * than once, only the latest subscription is kept here.
     */
    private Disposable disposable;

    public ProgressDialogTransformer(Context context, String msg){
        this.context = context;
        this.message = msg;
    }

    @Override
    public ObservableSource<Integer> apply(final Observable<Integer> upstream) {
        AppMethodBeat.i(27529);
        View progressView = LayoutInflater.from(context).inflate(ResourceIds.layout.progress_dialog,null);
        final TextView messageTv = (TextView) progressView.findViewById(ResourceIds.id.tv_message);
        final TextView progressTv = (TextView) progressView.findViewById(ResourceIds.id.tv_progress);

        messageTv.setText(message);
        progressTv.setText("0%");

        // Each call to apply builds a new dialog and replaces the field, so one instance should
        // wrap one stream at a time.
        progressDialog = DialogUtil.createViewDialog(context, progressView);
        if(shouldShow)progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither a touch outside nor the back key cancels the dialog; the cancel listener runs
        // only when cancel() is called on it.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppMethodBeat.i(27423);
                upstream.unsubscribeOn(RxSchedulers2.io());
                // Disposing the stored upstream subscription stops further progress; no terminal
                // event reaches the emitter on this path.
                if(disposable != null && !disposable.isDisposed())
                    disposable.dispose();
                AppMethodBeat.o(27423);
            }
        });
        // Nothing in here runs until the returned Observable is subscribed, and by then the dialog
        // above is already showing.
        Observable result = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                AppMethodBeat.i(27496);
                upstream.subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AppMethodBeat.i(27452);
                        disposable = d;
                        AppMethodBeat.o(27452);
                    }

                    @Override
                    public void onNext(Object o) {
                        AppMethodBeat.i(27479);
                        updateProgress((Integer) o);
                        AppMethodBeat.o(27479);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(27469);
                        emitter.onError(e);
                        // The error is passed on first; the dialog is dismissed only while it is
                        // showing and the Activity is still alive.
                        if(progressDialog != null && progressDialog.isShowing()){
                            if(isDialogActive()){
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                        AppMethodBeat.o(27469);
                    }

                    @Override
                    public void onComplete() {
                        AppMethodBeat.i(27477);
                        emitter.onComplete();

                        // There is no isShowing check here; isDialogActive alone decides, and when
                        // it returns false the dialog stays open and the field is kept.
                        if(isDialogActive()){
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        AppMethodBeat.o(27477);
                    }

                    private void updateProgress(Integer t){
                        AppMethodBeat.i(27460);

                        log.Logger.log(t + "");

                        // The value is forwarded before the null check, so downstream still gets
                        // progress after the dialog is gone.
                        emitter.onNext(t);
                        if(progressDialog == null)
                        {
                            AppMethodBeat.o(27460);
                            return;
                        }
                        final int progress = t;
                        // The text change is posted to the dialog's decor view so it runs on that
                        // view's UI thread even when upstream emits on a worker thread; a value of
                        // 42 shows as "42%".
                        progressDialog.getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(27438);
                                progressTv.setText(String.valueOf(progress) + "%");
                                AppMethodBeat.o(27438);
                            }
                        });
                        AppMethodBeat.o(27460);
                    }

                    private boolean isDialogActive(){
                        AppMethodBeat.i(27535);
                        // A context that is not an Activity counts as inactive, so with such a
                        // context this observer never dismisses the dialog.
                        if(!(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed() || progressDialog == null){
                            AppMethodBeat.o(27535);
                            return false;
                        }
                        AppMethodBeat.o(27535);
                        return true;
                    }
                });
                AppMethodBeat.o(27496);
            }
        });
        AppMethodBeat.o(27529);
        return result;
    }
}
