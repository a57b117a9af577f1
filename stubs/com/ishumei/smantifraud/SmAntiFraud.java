// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud, not served by any registry).
// It collects nothing and talks to no server: the device id is a random id made on this install
// and kept in the app's preferences, so it stays the same from start to start.
package com.ishumei.smantifraud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class SmAntiFraud {
    private static final String PREFS = "smantifraud_local";
    private static final String KEY_ID = "device_id";

    private static Context appContext;
    private static String deviceId;

    public static void create(Context context, SmOption option) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** The local device id; "" while no application context can be had. */
    public static synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        Context context = appContext != null ? appContext : currentApplication();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        deviceId = id;
        return id;
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static class SmOption {
        private String organization;
        private String channel;
        private Set<String> notCollect;
        private boolean usingHttps;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public void setUsingHttps(boolean usingHttps) {
            this.usingHttps = usingHttps;
        }
    }
}
