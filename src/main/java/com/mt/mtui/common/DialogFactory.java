/*
 * Static helpers that build loading dialogs from fixed layouts and styles, without showing them.
 * Each one inflates its content and sets whether the back key can cancel the dialog, and every one
 * turns off dismissal by outside taps.
 */
package com.mt.mtui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.R;

/**
 * dialog创建工具类
 */
public class DialogFactory {
    public static Dialog createDialog(Context context) {
        AppMethodBeat.i(90583);
        // Inflated with a null parent, so layout parameters on the layout's root are dropped and
        // the dialog window sets the size.
        View view = LayoutInflater.from(context).inflate(R.layout.rh_dialog_loading, null);
        Dialog dialog = new Dialog(context, R.style.rh_LoadingDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(90583);
        return dialog;
    }

    /**
     * Same as the one-argument form, except that the caller decides whether the back key can
     * cancel the dialog.
     */
    public static Dialog createDialog(Context context, boolean canceled) {
        AppMethodBeat.i(90594);
        View view = LayoutInflater.from(context).inflate(R.layout.rh_dialog_loading, null);
        Dialog dialog = new Dialog(context, R.style.rh_LoadingDialog);
        dialog.setContentView(view);
        dialog.setCancelable(canceled);
        dialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(90594);
        return dialog;
    }

    /**
     * Uses its own simple layout and style and is otherwise the same as createDialog(context).
     */
    public static Dialog createSimpleDialog(Context context) {
        AppMethodBeat.i(90603);
        View view = LayoutInflater.from(context).inflate(R.layout.rh_dialog_simple_loading, null);
        Dialog dialog = new Dialog(context, R.style.rh_SimpleLoadingDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        AppMethodBeat.o(90603);
        return dialog;
    }
}
