/*
 * Builds a centered, full-width, cancelable dialog with confirm and cancel buttons from the
 * dialog_custom layout, and shows it. showCustomDialog calls createDialog, which sets up the
 * window, fills or hides the title and message, and wires both buttons. showCustomDialog then
 * overrides the container height, the text sizes and the colors before showing the dialog. Either
 * button dismisses the dialog first and then calls the matching DialogListener method, if a
 * listener was given.
 */
package com.bx.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class DialogUtils {

    /**
     * The four colors are color ints passed straight to setTextColor. height is in pixels and
     * replaces the container's layout height, while its width is forced to MATCH_PARENT.
     */
    public static void showCustomDialog(Context context, String title, String message, String positiveText,
                                        String cancelText, int titleCor, int messageColor,
                                        int positive, int cancel, int height,
                                        DialogListener dialogListener) {
        AppMethodBeat.i(72516);
        Dialog dialog = createDialog(context, title, message, positiveText, cancelText, dialogListener);

        // 设置对话框尺寸
        RelativeLayout layoutContainer = (RelativeLayout) dialog.findViewById(R.id.layout_dialog_container);
        // The container's existing params are changed in place. They exist because setContentView
        // in createDialog already placed the container inside its parent layout.
        ViewGroup.LayoutParams params = layoutContainer.getLayoutParams();
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutContainer.setLayoutParams(params);

        // 设置文字
        TextView titleText = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        TextView tv_dialog_confirm = (TextView) dialog.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_cancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);

        // The title's bold is faked on its paint. Both buttons reuse the title text size; only the
        // message uses its own dimension.
        TextPaint paint = titleText.getPaint();
        paint.setFakeBoldText(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dialog_title_text_size));
        tv_dialog_message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dialog_message_text_size));
        tv_dialog_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dialog_title_text_size));
        tv_dialog_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dialog_title_text_size));

        titleText.setTextColor(titleCor);
        tv_dialog_message.setTextColor(messageColor);
        tv_dialog_confirm.setTextColor(positive);
        tv_dialog_cancel.setTextColor(cancel);

        dialog.show();
        AppMethodBeat.o(72516);
    }

    private static Dialog createDialog(Context context, String title, String message, String positiveText,
                                       String cancelText, final DialogListener dialogListener) {
        AppMethodBeat.i(72557);
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);

        // Dismissing by back press or by touching outside calls neither listener method, because
        // only the button handlers call the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The current window attributes are copied so that only width and height change: the
            // dialog is screen-wide and as tall as its content. showCustomDialog then fixes the
            // container height inside it.
            params.copyFrom(window.getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.DialogAnimation);
        }

        // init message
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        TextView tv_dialog_confirm = (TextView) dialog.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_cancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);

        // A null or empty title or message hides its view with GONE, so it takes no space. Empty
        // button texts keep whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tv_dialog_title.setText(title);
            tv_dialog_title.setVisibility(View.VISIBLE);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tv_dialog_message.setText(message);
            tv_dialog_message.setVisibility(View.VISIBLE);
        } else {
            tv_dialog_message.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            tv_dialog_confirm.setText(positiveText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tv_dialog_cancel.setText(cancelText);
        }

        tv_dialog_confirm.setOnClickListener(v -> onConfirmClick(dialog, dialogListener, v));

        tv_dialog_cancel.setOnClickListener(v -> onCancelClick(dialog, dialogListener, v));

        AppMethodBeat.o(72557);
        return dialog;
    }

    /**
     * The dialog is dismissed before the callback runs. The View argument is not used.
     */
    private static void onConfirmClick(Dialog dialog, final DialogListener dialogListener, final View v) {
        AppMethodBeat.i(72618);
        dialog.dismiss();
        if (dialogListener != null) {
            dialogListener.onConfirm();
        }
        AppMethodBeat.o(72618);
    }

    private static void onCancelClick(Dialog dialog, final DialogListener dialogListener, final View v) {
        AppMethodBeat.i(72613);
        dialog.dismiss();
        if (dialogListener != null) {
            dialogListener.onCancel();
        }
        AppMethodBeat.o(72613);
    }

    /**
     * Callbacks for the two buttons. Neither method runs when the dialog is cancelled by back
     * press or by an outside touch.
     */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
