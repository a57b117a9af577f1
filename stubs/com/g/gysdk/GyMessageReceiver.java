// Stand-in for the Getui one-key login SDK broadcast receiver (com.g.gysdk, not served by any
// registry). Nothing sends its broadcasts here.
package com.g.gysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GyMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onInit(Context context, boolean success) {
    }

    public void onError(Context context, GYResponse response) {
    }
}
