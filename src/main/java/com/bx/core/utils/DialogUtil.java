/*
 * Small dialog helpers. One reads the screen width in pixels from the activity's default display,
 * one gets a loading dialog from DialogFactory, and one builds a cancellable CommonDialog that
 * hosts a caller-supplied view.
 */
package com.bx.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.bx.core.R2;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.common.DialogFactory;

public class DialogUtil {

    public static int getScreenWidth(Activity activity) {
        AppMethodBeat.i(71592);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills outMetrics from the default display, and only widthPixels is returned
        // from it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        AppMethodBeat.o(71592);
        return widthPixels;
    }

    public static Dialog createLoadingDialog(Context context) {
        AppMethodBeat.i(71596);
        Dialog dialog = DialogFactory.createDialog(context);
        AppMethodBeat.o(71596);
        return dialog;
    }

    public static Dialog createViewDialog(Context context, View view) {
        AppMethodBeat.i(71605);
        Dialog dialog = new Dialog(context, R2.StyleRes.CommonDialog);
        // The view fills the dialog's width, and its height wraps its own content.
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT));
        dialog.setCancelable(true);
        AppMethodBeat.o(71605);
        return dialog;
    }
}
