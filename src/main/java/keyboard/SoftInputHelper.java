package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.content.Context;

/**
 * Soft keyboard of an activity's window: watches it open and close, and hides it.
 */
public class SoftInputHelper {

    public interface OnSoftInputChangeListener {
        /** rect is the window's visible frame; isVisible whether the keyboard covers part of the window. */
        void onChange(Rect rect, boolean isVisible);
    }

    /**
     * Calls the listener whenever the keyboard opens or closes. The keyboard counts as open when the
     * visible frame leaves more than a quarter of the root view's height uncovered.
     */
    public static void observeKeyboard(Activity activity, OnSoftInputChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        final boolean[] shown = {false};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            int height = root.getHeight();
            boolean visible = height > 0 && height - rect.bottom > height / 4;
            if (visible != shown[0]) {
                shown[0] = visible;
                listener.onChange(rect, visible);
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
