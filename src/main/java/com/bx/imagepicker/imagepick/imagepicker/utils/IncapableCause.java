package com.bx.imagepicker.imagepick.imagepicker.utils;

import android.text.TextUtils;

import app.toast.LuxToast;

/**
 * Why an item can't be picked; shown to the user as a toast.
 */
public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Shows the cause; a null cause (the item can be picked) shows nothing. */
    public static void show(IncapableCause cause) {
        if (cause != null && !TextUtils.isEmpty(cause.message)) {
            LuxToast.showToast(cause.message);
        }
    }

    public static void handle(IncapableCause cause) {
        show(cause);
    }
}
