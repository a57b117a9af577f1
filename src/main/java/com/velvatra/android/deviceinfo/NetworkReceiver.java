/*
 * Listens for connectivity-change broadcasts and asks DeviceInfoManager for a non-cold upload
 * check whenever the active network is connected. A single receiver instance is registered once
 * per process through register.
 */
package com.velvatra.android.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;

public class NetworkReceiver
extends BroadcastReceiver {
    private static volatile NetworkReceiver instance;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(91360);
        // Other actions are ignored, although the filter passed in register already admits only
        // this one.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // "connectivity" is the service name for ConnectivityManager. A null manager ends
            // handling without triggering anything.
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
            if (cm == null) {
                AppMethodBeat.o(91360);
                return;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Runs on every connectivity broadcast that reports a connected network. The service
            // then decides whether anything actually needs to be sent.
            if (networkInfo != null && networkInfo.isConnected()) {
                DeviceInfoManager.requestUpload();
            }
        }
        AppMethodBeat.o(91360);
    }

    /**
     * Synchronized, and the null check makes registration happen only once. Later calls do
     * nothing, even when they pass a different context.
     */
    public static synchronized void register(@NonNull Context context) {
        AppMethodBeat.i(91378);
        if (instance == null) {
            instance = new NetworkReceiver();
            IntentFilter networkConnectIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(instance, networkConnectIntentFilter);
        }
        AppMethodBeat.o(91378);
    }
}
