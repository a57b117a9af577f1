// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk; no registry serves the SDK). It
// answers as a phone without the push service: initialize starts nothing and no client id is ever
// handed out, so no push arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** The client id the push service gave this device; none without the service. */
    public String getClientid(Context context) {
        return null;
    }

    public void turnOffPush(Context context) {
    }

    private void registerPushActivity(Context context, Class<?> activity) {
    }
}
