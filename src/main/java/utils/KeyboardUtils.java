/*
 * Shows the soft keyboard for a view half a second after the request, once the activity is checked
 * to be alive, focusing the view first.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bx.soraka.trace.core.AppMethodBeat;

public class KeyboardUtils {


    /**
     * 显示键盘
     * 延迟500ms后显示
     *
     * @param activity 当前Activity
     * @param view     获取焦点的View
     */
    public static void showKeyboard(final Activity activity, final View view) {
        AppMethodBeat.i(103134);
        if (activity == null || activity.isFinishing() || view == null) {
            AppMethodBeat.o(103134);
            return;
        }
        // Posted with a 500 ms delay on the view's handler, so showKeyboardNow runs later on the
        // UI thread.
        view.postDelayed(() -> showKeyboardNow(view, activity), 500);
        AppMethodBeat.o(103134);
    }

    private static void showKeyboardNow(View view, Activity activity) {
        AppMethodBeat.i(103148);
        try {
            // Focus is requested first because the input method shows for the focused view; any
            // failure is printed, not thrown.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(103148);
    }
}
