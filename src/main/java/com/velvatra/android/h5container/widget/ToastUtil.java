package com.velvatra.android.h5container.widget;

import android.os.Looper;
import android.widget.Toast;

import com.velvatra.android.h5container.H5ContainerManager;

public class ToastUtil {
    /**
     * Off the main thread, a thread without a Looper gets one so the toast can be built there.
     * That looper is quit at once, so Looper.loop() runs what is already queued and returns.
     */
    public static void show(String text) {
        boolean ownLooper = Looper.myLooper() == null;
        if (ownLooper) {
            Looper.prepare();
        }
        Toast.makeText(H5ContainerManager.getApplication(), text, Toast.LENGTH_SHORT).show();
        if (ownLooper) {
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
