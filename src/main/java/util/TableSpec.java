package util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Checks on popup backgrounds.
 */
public class TableSpec {
    /** No background, or a colour that is fully transparent. */
    public static boolean isEmptyBackground(Drawable background) {
        return background == null || (background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 0);
    }
}
