// Stand-in for Walle (com.meituan.android.walle), which reads the channel written into the APK's
// signing block. No registry serves it; this build's APK carries no channel block, so, like the
// library on such an APK, it finds none.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The channel of the installed APK, or null when it carries none. */
    public static String getChannel(Context context) {
        return null;
    }
}
