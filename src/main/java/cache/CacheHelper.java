/*
 * Supplies the cache object that CacheManager returns for the fixed arguments below, and builds
 * per-user cache keys by appending the current uid.
 */
package cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.Cache;
import com.velvatra.android.amumu.cache2.CacheManager;

import user.UserManager;

public class CacheHelper {
    public static Cache getCache() {
        AppMethodBeat.i(113569);
        Cache cache = CacheManager.getInstance().getCache(1, "BxBase");
        AppMethodBeat.o(113569);
        return cache;
    }

    public static String buildKey(String key) {
        AppMethodBeat.i(113573);
        // Example: key "draft" with uid "42" becomes "draft_42", so each logged-in user reads and
        // writes a separate entry under the same logical key.
        key = key + "_" + UserManager.getInstance().getUid();
        AppMethodBeat.o(113573);
        return key;
    }
}
