package debugprefs;

import com.velvatra.debug.config.ApiEnv;

import appcontext.AppContext;

/**
 * The debug tools' settings (API environment, mock switch, float window switch), kept in their
 * own preferences file.
 */
public class PrefsStore {
    private static prefs.PrefsStore store;

    private static synchronized prefs.PrefsStore store() {
        if (store == null) {
            store = new prefs.PrefsStore(AppContext.getAppContext(), "debug_tools");
        }
        return store;
    }

    public static <T> void put(String key, T value) {
        store().put(key, value);
    }

    public static <T> T get(String key, T defaultValue) {
        return store().get(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /** The stored API environment in capitals (DEV, UAT, PRO), PRO when none is stored. */
    public static String getEnvLabel() {
        return getString("key_api_env", ApiEnv.PRO.getValue()).toUpperCase();
    }
}
