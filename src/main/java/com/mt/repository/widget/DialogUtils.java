/*
 * Shows a centered two-button prompt dialog. showDialog returns early for a finished activity and
 * lets createDialog inflate the layout, fill the texts and wire both buttons. It then overrides
 * the container height and the button colors on the same views before showing the dialog. Each
 * button click dismisses the dialog first and only then calls the matching DialogActionListener
 * method.
 */
package com.mt.repository.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

import user.ImageConstants;

import app.fragment.FragmentUtils;

public class DialogUtils {
    /**
     * 弹出提示框
     */
    public static void showDialog(Context context, String title, String primaryButton, String secondaryButton, int primaryColor, int secondaryColor, int dialogHeight, final DialogActionListener listener) {
        AppMethodBeat.i(126968);
        if (FragmentUtils.isActivityFinished(context)) {
            AppMethodBeat.o(126968);
            return;
        }

        // The message is passed as null, so the message view is always hidden in this dialog.
        Dialog dialog = createDialog(context, title, null, primaryButton, secondaryButton, listener);

        RelativeLayout container = (RelativeLayout) dialog.findViewById(ImageConstants.ids.dialogContainer);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // dialogHeight is applied as a raw pixel height, because LayoutParams heights are in
        // pixels; the width stretches to the parent.
        params.height = dialogHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(params);

        TextView primaryBtn = (TextView) dialog.findViewById(ImageConstants.ids.primaryButton);
        TextView secondaryBtn = (TextView) dialog.findViewById(ImageConstants.ids.secondaryButton);

        // Colors are set here because createDialog sets only texts and listeners, leaving the
        // layout's default colors.
        primaryBtn.setTextColor(primaryColor);
        secondaryBtn.setTextColor(secondaryColor);

		dialog.show();
		AppMethodBeat.o(126968);
    }

    /**
     * 设置界面元素样式并添加点击监听
     */
    private static Dialog createDialog(Context context, String title, String message, String primaryButton, String secondaryButton, final DialogActionListener listener) {
        AppMethodBeat.i(126976);
        Dialog dialog = new Dialog(context, ImageConstants.styles.dialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ImageConstants.layouts.dialogUtils);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // getWindow may return null, and then window settings are skipped; copying the current
        // attributes keeps the existing values while the width becomes full and the height wraps
        // the content.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(window.getAttributes());
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            window.setWindowAnimations(ImageConstants.styles.windowAnimation);
        }

        TextView titleTv = (TextView) dialog.findViewById(ImageConstants.ids.dialogTitle);
        TextView messageTv = (TextView) dialog.findViewById(ImageConstants.ids.dialogMessage);
        TextView primaryButtonTv = (TextView) dialog.findViewById(ImageConstants.ids.primaryButton);
        TextView secondaryButtonTv = (TextView) dialog.findViewById(ImageConstants.ids.secondaryButton);

        // An empty or null title hides the title view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        // An empty button label keeps whatever text the layout defines for that button.
        if (!TextUtils.isEmpty(primaryButton)) {
            primaryButtonTv.setText(primaryButton);
        }
        if (!TextUtils.isEmpty(secondaryButton)) {
            secondaryButtonTv.setText(secondaryButton);
        }

        // The lambdas capture dialog and listener so the shared handlers dismiss the right dialog.
        primaryButtonTv.setOnClickListener(v -> handlePrimaryClick(dialog, listener, v));

        secondaryButtonTv.setOnClickListener(v -> handleSecondaryClick(dialog, listener, v));
		AppMethodBeat.o(126976);
        return dialog;
    }

    /**
     * 处理“主要按钮操作”的点击事件
     */
    private static void handlePrimaryClick(Dialog dialog, DialogActionListener listener, View view) {
        AppMethodBeat.i(126981);
        // Dismissing before the callback means the listener runs with the dialog already closing;
        // a null listener just closes it.
        dialog.dismiss();
        if (listener != null) {
            listener.onPrimaryClick();
        }
        AppMethodBeat.o(126981);
    }

    /**
	 * 处理“次要按钮操作”的点击事件
	 */
	private static void handleSecondaryClick(Dialog dialog, DialogActionListener listener, View view) {
		AppMethodBeat.i(126978);
		dialog.dismiss();
		if (listener != null) {
			listener.onSecondaryClick();
		}
		AppMethodBeat.o(126978);
	}

    /**
     * 按钮点击事件监听器
     */
    public interface DialogActionListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }
}
