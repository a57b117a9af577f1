// Stand-in for the Getui push SDK's GTServiceManager (com.igexin.sdk; no registry serves the SDK):
// without the push service there is nothing to hand a started activity to.
package com.igexin.sdk;

import android.app.Activity;

public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
    }
}
