// Stand-in for Doric's log helper (pub.doric, not served by any registry): writes to the Android
// log under the tag "Doric".
package pub.doric.utils;

import android.util.Log;

public class DoricLog {
    public static void e(String message) {
        Log.e("Doric", message);
    }
}
