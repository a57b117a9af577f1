/*
 * Sets a view's background drawable. Passing null clears it.
 */
package util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Small view helpers.
 */
public class ViewUtils {
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
