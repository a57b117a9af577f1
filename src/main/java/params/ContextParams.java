/*
 * from walks a context's ContextWrapper base contexts until it reaches an Activity, and records
 * that activity's simple class name as "context_page".
 */
package params;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking parameters taken from a context: the activity it belongs to and that page's name.
 */
public class ContextParams {
    final Activity activity;
    /**
     * getValues returns this map itself, so changes a caller makes show up here.
     */
    final Map<String, String> values = new HashMap<>();

    private ContextParams(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            values.put("context_page", activity.getClass().getSimpleName());
        }
    }

    public static ContextParams from(Context context) {
        Context c = context;
        // The walk stops at the first Activity or at a context that is not a wrapper; with no
        // activity, the activity is null and the values map stays empty.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return new ContextParams(c instanceof Activity ? (Activity) c : null);
    }

    public Activity getActivity() {
        return activity;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
