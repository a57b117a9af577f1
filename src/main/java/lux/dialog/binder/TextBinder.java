/*
 * Binds the text dialog layout. It shows the title and message when present, labels and styles the
 * confirm and cancel buttons from their optional configs, and sizes the confirm button by whether
 * cancel is shown. It trims the content container's top margin when only one of title or message
 * exists. It wires confirm, cancel and close taps to the callback. Confirm is always styled, while
 * cancel is styled only when it has text.
 */
package lux.dialog.binder;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.utils.ViewExtKt;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogBinders;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogCallback;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogButtonConfig;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

import res.AppResources;

public class TextBinder implements DialogContentBinder {
    /**
     * A null config leaves the button's current style. Within a config, these values skip a
     * property: a null or empty gradient array, a null border, textColor -1, and negative corners.
     */
    private void applyButtonStyle(LuxButton button, LuxDialogButtonConfig buttonConfig) {
        AppMethodBeat.i(104956);
        if (buttonConfig == null) {
            AppMethodBeat.o(104956);
            return;
        }
        LuxDialogButtonConfig.BgColor bgColor = buttonConfig.bgColor;
        int corners = buttonConfig.corners;
        int textColor = buttonConfig.textColor;
        LuxDialogButtonConfig.Border border = buttonConfig.border;
        if (bgColor != null) {
            if (bgColor.colors != null && bgColor.colors.length > 0) {
                // The gradient runs left to right across the given colors.
                button.setGradientColors(bgColor.colors, GradientDrawable.Orientation.LEFT_RIGHT);
            }
        }
        if (border != null) {
            // The same border color is passed for both color arguments.
            button.setBorder(border.width, border.color, border.color);
        }
        // Because -1 is the skip value, a color whose int value is -1 (opaque white, 0xFFFFFFFF)
        // is never applied here.
        if (textColor != -1) {
            button.setTextColor(textColor);
        }
        // A corners value of 0 is accepted and gives square corners.
        if (corners > -1) {
            button.setCornerRadius(corners);
        }
        AppMethodBeat.o(104956);
    }

    @Override
    public void bind(View contentView, LuxDialog.Builder builder, LuxDialogCallback extHandler) {
        AppMethodBeat.i(105030);
        if (contentView == null || builder == null) {
            AppMethodBeat.o(105030);
            return;
        }
        LuxButton confirmBtn = (LuxButton) contentView.findViewById(AppResources.Id.confirm_button);
        LuxButton cancel = (LuxButton) contentView.findViewById(AppResources.Id.cancel_button);
        TextView title = (TextView) contentView.findViewById(AppResources.Id.title);
        TextView message = (TextView) contentView.findViewById(AppResources.Id.message);
        FrameLayout luxDialogContentCl = (FrameLayout) contentView.findViewById(AppResources.Id.content_container);
        LuxIconFont closeIconFont = (LuxIconFont) contentView.findViewById(AppResources.Id.close_icon);
        // The confirm button is only ever made visible here; empty confirmText leaves its
        // visibility as the layout or an earlier bind set it.
        if (!TextUtils.isEmpty(builder.confirmText)) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(builder.confirmText);
        }
        // The button type is set before applyButtonStyle, so the config's values are applied last.
        confirmBtn.setButtonType(builder.confirmButtonType);
        applyButtonStyle(confirmBtn, builder.confirmButtonConfig);
        if (TextUtils.isEmpty(builder.cancelText)) {
            cancel.setVisibility(View.GONE);
            LuxDialogBinders.setWidthPercentAndBias(confirmBtn, 0.72f, 0.5f);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(builder.cancelText);
            LuxDialogBinders.setWidthPercentAndBias(confirmBtn, 0.47f, 1.0f);
            // Cancel styling is applied only when the cancel button is shown.
            applyButtonStyle(cancel, builder.cancelButtonConfig);
        }
        if (TextUtils.isEmpty(builder.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(builder.title);
            title.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(builder.message)) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            // dialogStyle is optional; without it, the message keeps the layout's gravity.
            if (builder.dialogStyle != null) {
                message.setGravity(builder.dialogStyle.messageGravity);
            }
            message.setText(builder.message);
        }
        confirmBtn.setOnClickListener(v -> onConfirmClick(extHandler, v));
        cancel.setOnClickListener(v -> onCancelClick(extHandler, v));
        // A message with no title gets the message_text color and loses the container's top
        // margin; a title with no message loses the margin too. When both or neither are present,
        // the margin stays.
        if (!hasText(builder.title) && hasText(builder.message)) {
            message.setTextColor(ColorUtils.getColor(AppResources.Color2.message_text));
            removeTopMargin(luxDialogContentCl);
        }
        if (hasText(builder.title) && !hasText(builder.message)) {
            removeTopMargin(luxDialogContentCl);
        }
        // Here the close listener is set only when the icon is shown, so a hidden icon has no
        // handler from this bind.
        if (builder.isShowCloseIcon) {
            closeIconFont.setVisibility(View.VISIBLE);
            closeIconFont.setOnClickListener(v -> onCloseClick(extHandler, v));
        } else {
            closeIconFont.setVisibility(View.GONE);
        }
        AppMethodBeat.o(105030);
    }

    /**
     * Confirm taps are reported through onNegativeClick.
     */
    private static void onConfirmClick(LuxDialogCallback extHandler, View v) {
        AppMethodBeat.i(105065);
        if (extHandler != null) {
            extHandler.onNegativeClick(v);
        }
        AppMethodBeat.o(105065);
    }

    private static void onCancelClick(LuxDialogCallback extHandler, View v) {
        AppMethodBeat.i(105058);
        if (extHandler != null) {
            extHandler.onDismissEvent(v, LuxDialogDismissEventSource.CANCEL);
        }
        AppMethodBeat.o(105058);
    }

    private static void onCloseClick(LuxDialogCallback extHandler, View v) {
        AppMethodBeat.i(105054);
        if (extHandler != null) {
            extHandler.onDismissEvent(v, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(105054);
    }

    private boolean hasText(CharSequence text) {
        AppMethodBeat.i(105037);
        boolean notEmpty = !TextUtils.isEmpty(text);
        AppMethodBeat.o(105037);
        return notEmpty;
    }

    /**
     * The container's layout params must be MarginLayoutParams or the cast throws; setLayoutParams
     * is called again so the changed margin triggers a new layout pass.
     */
    private void removeTopMargin(View luxDialogContentCl) {
        AppMethodBeat.i(105049);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) luxDialogContentCl.getLayoutParams();
        layoutParams.topMargin = 0;
        luxDialogContentCl.setLayoutParams(layoutParams);
        AppMethodBeat.o(105049);
    }
}
