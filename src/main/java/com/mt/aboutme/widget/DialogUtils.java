/*
 * Builds a centered Dialog around a caller-supplied view, using the CenterDialog theme and
 * CenterDialogAnimation. It does not show the dialog, so the caller must call show() on the
 * result.
 */
package com.mt.aboutme.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

import aboutme.R;

public class DialogUtils {

    public static Dialog createCenteredDialog(Context context, View view) {
        AppMethodBeat.i(81335);
        Dialog dialog = new Dialog(context, R.style.CenterDialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        // The width is the screen width minus DensityUtils2.dp(80.0F); e.g. a 1080-pixel screen
        // where that call returns 240 gives 840.
        int dialogWidth = DensityUtils2.getScreenWidth() - DensityUtils2.dp(80.0F);
        params.width = dialogWidth;

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CenterDialogAnimation);
        AppMethodBeat.o(81335);
        return dialog;
    }

}
