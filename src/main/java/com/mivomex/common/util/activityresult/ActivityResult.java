/*
 * Immutable value holder that bundles the request code, result code and result Intent of one
 * activity result into a single object; all three fields are set only in the constructor and have
 * no setters.
 */
package com.mivomex.common.util.activityresult;

import android.content.Intent;

/**
 * Consolidates the {@code requestCode}, {@code resultCode}, and {@code data}.
 */
public class ActivityResult {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

}
