// Stands in for the Shumei SDK's context holder: the SDK sets it when it starts; without the SDK it stays null.
package com.ishumei.common;

import android.content.Context;

public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }
}
