// Stand-in for ByteDance's Hume channel reader (com.bytedance.hume.readapk, not served by any
// registry): reads the channel id written into the APK's signing block. The APK built here
// carries no such block, so there is no channel: null, as the SDK answers for such an APK.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
