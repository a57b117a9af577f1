/*
 * Reads the user ids from UserManager on each call; init must run first, since before it both
 * getters return an empty string.
 */
package collector;

import android.text.TextUtils;

import user.UserManager;

/**
 * Collects the signed-in user's ids for every analytics event; empty strings while signed out.
 */
public class CollectorManager {

    private static final CollectorManager INSTANCE = new CollectorManager();

    private UserManager userManager;

    public static CollectorManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        userManager = UserManager.getInstance();
    }

    public String getUserId() {
        // A null or empty id from UserManager becomes an empty string, so callers never get null.
        return userManager == null ? "" : orEmpty(userManager.getUserId());
    }

    public String getUid() {
        return userManager == null ? "" : orEmpty(userManager.getUid());
    }

    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
