/*
 * Script plugin named vibrate that runs the device vibrator for milliseconds, or for 20 ms when
 * that value is not a number. The promise resolves after the attempt whether or not the device
 * vibrated.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.os.Vibrator;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.velvatra.environment.EnvironmentService;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "vibrate")
public class DoricVibratePlugin extends DoricJavaPlugin {

    public DoricVibratePlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void vibrate(JSObject params, DoricPromise promise) {

        JSValue milliSeconds = params.getProperty("milliseconds");
        if (milliSeconds.isNumber()) {
            vibrateForTime(milliSeconds.asNumber().toLong());
        } else {
            vibrateForTime(20);
        }
        promise.resolve();
    }

    private void vibrateForTime(long milliseconds) {
        Context context = EnvironmentService.getInstance().getContext();
        // A missing context, or a duration of zero or less, does nothing. For example,
        // milliseconds: -5 just resolves.
        if (context == null || milliseconds <= 0) return;
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(milliseconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
