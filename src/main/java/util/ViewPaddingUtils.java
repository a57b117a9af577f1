package util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens a view's touch region past its bounds.
 */
public final class ViewPaddingUtils {

    private ViewPaddingUtils() {
    }

    /**
     * Once the view is laid out, its parent forwards touches within left/top/right/bottom pixels
     * around the view's bounds to the view.
     */
    public static void setTouchPadding(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.left -= left;
            bounds.top -= top;
            bounds.right += right;
            bounds.bottom += bottom;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
