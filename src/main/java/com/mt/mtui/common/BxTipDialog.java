/*
 * Builds short-lived tip dialogs inside a shared tip layout whose container view receives the
 * content. Builder assembles an optional icon or loading spinner plus an optional message of up to
 * two lines, while CustomBuilder instead inflates a caller-given layout into the same container.
 * Every dialog uses the tip theme, ignores taps outside it and stretches its window to full width
 * once created. The builders only construct the dialog; showing and dismissing are left to the
 * caller.
 */
package com.mt.mtui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.velvatra.lux.utils.DensityUtils;

/**
 * 弹窗加载提示框
 */
public class BxTipDialog extends Dialog {
    public static class CustomBuilder {
        private final Context context;

        /**
         * Stays 0 until setLayoutResId is called, and build inflates it as is, so a real layout id
         * must be set first.
         */
        private int layoutResId;

        public CustomBuilder(Context context) {
            this.context = context;
        }

        public CustomBuilder setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public BxTipDialog build() {
            AppMethodBeat.i(91306);
            BxTipDialog dialog = new BxTipDialog(context);
            dialog.setContentView(R.layout.rh_dialog_tip);

            ViewGroup frame = (ViewGroup) dialog.findViewById(R.id.rh_tip_container);
            // Passing true attaches the inflated layout to the container, so the layout params on
            // its root are kept.
            LayoutInflater.from(context).inflate(layoutResId, frame, true);

            AppMethodBeat.o(91306);
            return dialog;
        }
    }

    public static class Builder {
        private final Context context;

        @IconType
        private int iconType = 0;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(@IconType int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public BxTipDialog build() {
            AppMethodBeat.i(91245);
            // Delegates with cancelable true, so the back key can close the dialog.
            BxTipDialog dialog = buildWithCancelable(true);
            AppMethodBeat.o(91245);
            return dialog;
        }

        public BxTipDialog buildWithCancelable(boolean cancelable) {
            AppMethodBeat.i(91291);
            BxTipDialog dialog = new BxTipDialog(context);
            dialog.setCancelable(cancelable);
            // The content view must be set before findViewById, otherwise the container lookup
            // finds nothing.
            dialog.setContentView(R.layout.rh_dialog_tip);

            ViewGroup frame = (ViewGroup) dialog.findViewById(R.id.rh_tip_container);
            // The spinner is drawn white at 32dp, converted to pixels by DensityUtils.
            if (iconType == 1) { // loading
                BxLoadingView loadingView = new BxLoadingView(context);
                loadingView.setColor(Color.WHITE);
                loadingView.setSize(DensityUtils.dp2px(32f));
                loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                frame.addView(loadingView);
            } else if (iconType == 2
                    || iconType == 3
                    || iconType == 4) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Type 2 shows the success drawable, 3 the failure one, and 4 falls through to the
                // info drawable.
                if (iconType == 2) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rh_ic_succ));
                } else if (iconType == 3) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rh_ic_failed));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rh_ic_info));
                }
                frame.addView(imageView);
            }

            // A null or empty message adds no text view, leaving only the icon, or an empty
            // container when iconType is 0.
            if (message != null && message.length() > 0) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Any nonzero iconType, even one that added no icon, places the text 12dp below
                // the icon slot.
                if (iconType != 0) {
                    lp.topMargin = DensityUtils.dp2px(12f);
                }
                textView.setLayoutParams(lp);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                // Long messages are capped at two centered lines and end with an ellipsis.
                textView.setMaxLines(2);
                textView.setTextColor(ContextCompat.getColor(context, R.color.base_color_ffffff));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(this.message);
                frame.addView(textView);
            }

            AppMethodBeat.o(91291);
            return dialog;
        }

        /**
         * 0 无图标，1 加载中，2 成功，3 失败，4 提示
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface IconType {
        }
    }

    /**
     * Applies the tip theme, and the two-argument constructor then turns off outside-touch
     * dismissal.
     */
    public BxTipDialog(Context context) {
        this(context, R.style.rh_TipDialog);
    }

    public BxTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        AppMethodBeat.i(91325);
        // Outside taps never close the dialog; closing with the back key is governed separately by
        // setCancelable.
        setCanceledOnTouchOutside(false);
        AppMethodBeat.o(91325);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(91330);
        // Runs after super.onCreate, on the dialog's first show, so the full-width attributes are
        // in place before it draws.
        super.onCreate(savedInstanceState);
        setFullWidth();
        AppMethodBeat.o(91330);
    }

    private void setFullWidth() {
        AppMethodBeat.i(91339);
        Window window = getWindow();
        // getWindow can return null, and then the width stays as the theme set it; only the width
        // is changed, and the height keeps its current value.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        AppMethodBeat.o(91339);
    }
}
