/*
 * Declares the ResultCallback interface that ActivityResultFragment calls with the raw request
 * code, result code and Intent, plus a TAG taken from the class's simple name.
 */
package com.mivomex.common.util.activityresult;

import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 通过结果回调返回 onActivityResult 的结果
 */
public class ActivityResultHelper {
    private static final String TAG;

    static {
        AppMethodBeat.i(39601);
        TAG = ActivityResultHelper.class.getSimpleName();
        AppMethodBeat.o(39601);
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

}
