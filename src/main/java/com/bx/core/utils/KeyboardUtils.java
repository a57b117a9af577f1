/*
 * Shows and hides the soft keyboard through InputMethodManager. showKeyboardDelayed checks that
 * the activity is still live, then posts the show step on the input view 500 ms later. The show
 * step focuses the view before asking for the keyboard. The hide methods close the keyboard for a
 * given view, or for whichever view the activity currently has focused.
 */
package com.bx.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {

    public static void showKeyboardDelayed(final Activity activity, final View inputView) {
        AppMethodBeat.i(74250);
        if (activity == null || activity.isFinishing() || inputView == null) {
            AppMethodBeat.o(74250);
            return;
        }

        //需要延迟一个时间，否则 有可能 输出法被遮挡
        inputView.postDelayed(() -> showKeyboard(inputView, activity), 500);
        AppMethodBeat.o(74250);
    }

    private static void showKeyboard(View inputView, Activity activity) {
        AppMethodBeat.i(74271);
        try {
            // Focus is requested first because showSoftInput targets the focused view. Any
            // exception is printed, not thrown.
            inputView.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(74271);
    }


    public static void hideKeyboard(View v) {
        AppMethodBeat.i(74253);
        // Uses the view's window token, so any view in the same window works. This method has no
        // null check, unlike the others.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        AppMethodBeat.o(74253);
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        AppMethodBeat.i(74262);
        if (activity == null || activity.isFinishing()) {
            AppMethodBeat.o(74262);
            return;
        }

        try {
            // Skips the call when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or
            // when nothing has focus, because the token comes from the focused view. Any exception
            // is swallowed silently.
            if (activity.getWindow().getAttributes().softInputMode !=
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    && activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity
                                                                                                               .INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                                           InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(74262);
    }
}
