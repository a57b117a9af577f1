/*
 * Shows a dialog built from a custom layout, with a title, a message or custom view, and up to two
 * text buttons. Builder gathers settings into a Params object. create hands Params to the dialog
 * and applies cancelability and the cancel and dismiss listeners. On creation, onCreate looks up
 * the views and calls applyParams, which fills them through configure or configureWithView; a
 * button click runs its listener, then dismisses.
 */
package com.mt.mtui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;

public class BXDialog extends AlertDialog implements View.OnClickListener {
    private TextView titleView;
    private FrameLayout contentContainer;
    /**
     * Filled in by configure and read by onClick; until then both are null, and a click only
     * dismisses.
     */
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    private TextView negativeButton;
    private TextView positiveButton;
    private View buttonDivider;
    private View bottomDivider;
    private View buttonBar;

    private final Params params;

    protected BXDialog(Params params) {
        super(params.context, AppResources.Style.bxDialog);
        AppMethodBeat.i(90467);
        this.params = params;
        AppMethodBeat.o(90467);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(90491);
        // Window features must be requested before content is installed, so the title is dropped
        // on the platform window and through the AppCompat delegate ahead of super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.bxDialog);
        titleView = (TextView) findViewById(AppResources.Id.dialogTitle);
        contentContainer = (FrameLayout) findViewById(AppResources.Id.dialogContent);

        negativeButton = (TextView) findViewById(AppResources.Id.negativeButton);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        positiveButton = (TextView) findViewById(AppResources.Id.positiveButton);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        buttonDivider = findViewById(AppResources.Id.buttonDivider);
        buttonBar = findViewById(AppResources.Id.buttonBar);
        bottomDivider = findViewById(AppResources.Id.bottomDivider);

        // applyParams comes last because configure writes into the views looked up above; before
        // onCreate these fields are still null.
        applyParams();
        AppMethodBeat.o(90491);
    }

    /**
     * 检查并用传入的配置参数配置 dialog
     * 内部使用
     */
    protected void applyParams() {
        AppMethodBeat.i(90500);
        if (params == null) {
            AppMethodBeat.o(90500);
            return;
        }

        // A custom view takes precedence: configureWithView passes an empty message, so
        // params.message is not shown when customView is set.
        if (params.customView != null) {
            this.configureWithView(params.title, params.customView, params.positiveText,
                    params.positiveListener, params.negativeText, params.negativeListener);
        } else {
            this.configure(params.title, params.message, params.positiveText,
                    params.positiveListener, params.negativeText, params.negativeListener);
        }
        AppMethodBeat.o(90500);
    }

    /**
     * 使用字符串配置 dialog
     *
     * @param title            Dialog 标题文本
     * @param message          正文文本
     * @param positiveText     按钮文本（肯定）
     * @param positiveListener 肯定按钮点击回调
     * @param negativeText     按钮文本（否定）
     * @param negativeListener 否定按钮点击回调
     * @return BXDialog
     */
    public BXDialog configure(
            CharSequence title,
            CharSequence message,
            CharSequence positiveText,
            OnClickListener positiveListener,
            CharSequence negativeText,
            OnClickListener negativeListener) {
        AppMethodBeat.i(90538);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // Each call with a non-empty message adds a new TextView; nothing already in
        // contentContainer is removed. A gravity from Params overrides the centered default.
        if (!TextUtils.isEmpty(message)) {
            TextView tv = new TextView(getContext());
            if (params != null && params.gravity != null) {
                tv.setGravity(params.gravity);
            } else {
                tv.setGravity(Gravity.CENTER);
            }
            tv.setTextColor(0xFF2F2F2F);
            tv.setTextSize(16);
            tv.setLineSpacing(0, 1.2f);
            tv.setText(message);

            if (params != null && params.context != null) {
                // Padding of 20dp horizontally and 25dp vertically is scaled by display density
                // and truncated to int, so density 2 gives 40px and 50px. Without a context in
                // params the TextView keeps its default padding.
                int paddingH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20f, params.context.getResources().getDisplayMetrics());
                int paddingV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        25f, params.context.getResources().getDisplayMetrics());
                tv.setPadding(paddingH, paddingV, paddingH, paddingV);
            }

            contentContainer.addView(tv, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        // With neither button text, the button bar and bottomDivider are hidden; the listeners are
        // still stored below.
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            bottomDivider.setVisibility(View.GONE);
            buttonBar.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(positiveText)) {
                // An empty positive text with a listener still shows the button under the default
                // label; without a listener the button and buttonDivider are hidden.
                if (positiveListener != null) {
                    positiveButton.setText(AppResources.Strings.defaultPositiveText);
                    positiveButton.setVisibility(View.VISIBLE);
                    buttonDivider.setVisibility(View.VISIBLE);
                } else {
                    positiveButton.setVisibility(View.GONE);
                    buttonDivider.setVisibility(View.GONE);
                }
            } else {
                // A given positive text only sets the label; the button's visibility stays as the
                // layout defines it.
                positiveButton.setText(positiveText);
            }

            // This runs after the positive check, so an empty negative text hides buttonDivider
            // even if the positive branch just showed it. Positive "" with a listener plus
            // negative "" ends with a default-labeled positive button and no divider.
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);

                if (params != null) {
                    // Color follows darkTheme, false unless set; with params null the layout's
                    // color stays.
                    if (params.darkTheme) {
                        //#1D9AFF
                        negativeButton.setTextColor(0xFF1D9AFF);
                    } else {
                        //#9B9B9B
                        negativeButton.setTextColor(0xFF9B9B9B);
                    }
                }

                buttonDivider.setVisibility(View.VISIBLE);
            }
        }

        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        AppMethodBeat.o(90538);
        return this;
    }

    /**
     * 使用自定义视图和字符串配置 dialog，自定义视图添加到 contentContainer 内。
     *
     * @param title            Dialog 标题文本
     * @param view             自定义视图
     * @param positiveText     按钮文本（肯定）
     * @param positiveListener 肯定按钮点击回调
     * @param negativeText     按钮文本（否定）
     * @param negativeListener 否定按钮点击回调
     * @return BXDialog
     */
    public BXDialog configureWithView(
            CharSequence title,
            View view,
            CharSequence positiveText,
            OnClickListener positiveListener,
            CharSequence negativeText,
            OnClickListener negativeListener) {
        AppMethodBeat.i(90550);
        // The empty message skips the message TextView, so only the custom view is added to
        // contentContainer.
        this.configure(title, "", positiveText, positiveListener, negativeText, negativeListener);

        if (view != null) {
            contentContainer.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        AppMethodBeat.o(90550);
        return this;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(90565);
        // Buttons are told apart by view id, and the listener gets the dialog and BUTTON_POSITIVE
        // or BUTTON_NEGATIVE. dismiss runs after the listener, and also when that listener is
        // null.
        if (v.getId() == AppResources.Id.positiveButton && positiveListener != null) {
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else if (v.getId() == AppResources.Id.negativeButton && negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        dismiss();
        AppMethodBeat.o(90565);
    }

    public static class Builder {
        private final Context context;
        private final Params params;

        public Builder(Context context) {
            AppMethodBeat.i(90336);
            this.context = context;
            // The context is kept for resource lookups and also stored in Params, where configure
            // uses it for the padding conversion.
            params = new Params();
            params.context = context;
            AppMethodBeat.o(90336);
        }

        public Builder setMessage(CharSequence message) {
            AppMethodBeat.i(90344);
            params.message = message;
            AppMethodBeat.o(90344);
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            AppMethodBeat.i(90362);
            Builder builder = setPositiveButton(context.getString(textId), listener);
            AppMethodBeat.o(90362);
            return builder;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            AppMethodBeat.i(90370);
            params.positiveText = text;
            params.positiveListener = listener;
            AppMethodBeat.o(90370);
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            AppMethodBeat.i(90373);
            // getText keeps any styling spans of the resource, while the positive overload uses
            // getString, which returns plain text.
            Builder builder = setNegativeButton(context.getText(textId), listener);
            AppMethodBeat.o(90373);
            return builder;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            AppMethodBeat.i(90379);
            params.negativeText = text;
            params.negativeListener = listener;
            AppMethodBeat.o(90379);
            return this;
        }

        public BXDialog create() {
            AppMethodBeat.i(90401);
            // Only builds the dialog; its views are looked up when onCreate runs on the first
            // show. With cancelable false by default, the back key does not cancel it.
            BXDialog dialog = new BXDialog(params);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            AppMethodBeat.o(90401);
            return dialog;
        }

        public BXDialog show() {
            AppMethodBeat.i(90406);
            BXDialog dialog = create();
            // Each call builds and shows a new dialog from the same Params.
            dialog.show();
            AppMethodBeat.o(90406);
            return dialog;
        }
    }

    /**
     * A plain holder whose private fields BXDialog and Builder write directly, as Java allows
     * within one outer class; cancelable and darkTheme default to false and the rest to null.
     */
    public static class Params {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private View customView;
        boolean cancelable = false;
        private Integer gravity;
        private OnCancelListener cancelListener;
        private OnDismissListener dismissListener;
        private CharSequence positiveText;
        private CharSequence negativeText;
        //"肯定"按钮点击事件
        private OnClickListener positiveListener;
        //"拒绝"按钮点击事件
        private OnClickListener negativeListener;
        boolean darkTheme = false;
    }
}
