package com.bx.core.utils;

import android.app.Activity;
import android.content.Context;

import com.bx.core.ui.ProgressDialogTransformer;

import io.reactivex.FlowableTransformer;

/**
 * Shows the loading dialog over a request while it runs (see {@link ProgressDialogTransformer}).
 */
public final class UploadTransformer {

    private UploadTransformer() {
    }

    /** With a context that is not an Activity there is no window for the dialog: nothing is shown. */
    public static <T> FlowableTransformer<T, T> create(Context context) {
        if (context instanceof Activity) {
            return new ProgressDialogTransformer<>((Activity) context);
        }
        return upstream -> upstream;
    }

    public static <T> FlowableTransformer<T, T> loadingTransformer(Activity activity) {
        return new ProgressDialogTransformer<>(activity);
    }
}
