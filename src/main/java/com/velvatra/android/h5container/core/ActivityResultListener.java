/*
 * Receives an activity's result: the request code, the result code and the returned Intent.
 */
package com.velvatra.android.h5container.core;

import android.content.Intent;

public interface ActivityResultListener {

    void onResult(int requestCode, int resultCode, Intent data);
}
