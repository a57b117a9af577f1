package com.velvatra.android.h5container.widget;

import android.os.Looper;
import android.widget.Toast;

import com.velvatra.android.h5container.H5ContainerManager;

public class ToastUtil {
    /**
     * Off the main thread this prepares a Looper so the toast can be built there. Looper.loop()
     * then does not return until that looper quits.
     */
    public static void show(String text) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper.prepare();
        }
        Toast.makeText(H5ContainerManager.getApplication(), text, Toast.LENGTH_SHORT).show();
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper.loop();
        }
    }
}
