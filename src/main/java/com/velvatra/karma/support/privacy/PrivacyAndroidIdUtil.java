/*
 * Returns Settings values for a caller-given key, keeping the first android_id result in one
 * static field that both the System and Secure readers use. Whichever reader handles android_id
 * first fills that cache. After that, both readers return the same value, so the Secure reader can
 * return a value that came from Settings.System, and the other way round. Any other key is looked
 * up again on every call.
 */
package com.velvatra.karma.support.privacy;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 缓存 android_id，只读取一次
 */
public class PrivacyAndroidIdUtil {

    /**
     * Shared android_id cache. It holds null when the settings lookup found nothing, and an empty
     * string before any read or after a failed one.
     */
    private static volatile String mAndroid = "";
    private static volatile boolean mHaveReadAndroidId;

    public static String getAndroidIdFromSystem(ContentResolver resolver, String tag) {
        AppMethodBeat.i(743);
        if ("android_id".equals(tag)) {
            // A lookup runs only while the cache is empty and no read has happened. Once the flag
            // is set, even a null or empty result comes back without asking again.
            if (TextUtils.isEmpty(mAndroid) && !mHaveReadAndroidId) {
                try {
                    mAndroid = Settings.System.getString(resolver, tag);
                } catch (Throwable e) {
                    mAndroid = "";
                } finally {
                    mHaveReadAndroidId = true;
                }
                String result = mAndroid;
                AppMethodBeat.o(743);
                return result;
            } else {
                String result = mAndroid;
                AppMethodBeat.o(743);
                return result;
            }
        } else {
            String result = Settings.System.getString(resolver, tag);
            AppMethodBeat.o(743);
            return result;
        }
    }

    public static String getAndroidIdFromSecure(ContentResolver resolver, String tag) {
        AppMethodBeat.i(757);
        if ("android_id".equals(tag)) {
            if (TextUtils.isEmpty(mAndroid) && !mHaveReadAndroidId) {
                try {
                    mAndroid = Settings.Secure.getString(resolver, tag);
                } catch (Throwable e) {
                    mAndroid = "";
                } finally {
                    mHaveReadAndroidId = true;
                }
                String result = mAndroid;
                AppMethodBeat.o(757);
                return result;
            } else {
                String result = mAndroid;
                AppMethodBeat.o(757);
                return result;
            }
        } else {
            String result = Settings.Secure.getString(resolver, tag);
            AppMethodBeat.o(757);
            return result;
        }
    }
}
