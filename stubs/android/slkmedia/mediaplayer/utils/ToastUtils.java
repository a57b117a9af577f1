// Stand-in for the SLK media player SDK's toast helper (outside SDK, not served).
package android.slkmedia.mediaplayer.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
