package com.bx.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered by AudioPlayerManager: on every connectivity change the player's network flag is
 * worked out again from the auto-play setting (Wi-Fi only or always).
 */
class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            AudioPlayerManager.getInstance().setNetworkAvailable(MediaUtils.isVideoAutoPlayEnabled());
        }
    }
}
