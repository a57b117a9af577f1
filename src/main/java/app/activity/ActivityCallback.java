/*
 * Callback that is told about each activity as it is attached.
 */
package app.activity;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityAttached(Activity activity);
}
