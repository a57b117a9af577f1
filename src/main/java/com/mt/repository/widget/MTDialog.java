/*
 * Provides an AlertDialog subclass with a title, a content area and up to two text buttons; the
 * content area holds either a generated message view or a caller's view. Builder fills a
 * DialogParams object, and create passes it to the dialog along with the cancelable and listener
 * settings; show also displays the dialog. Views are looked up only in onCreate, which then runs
 * applyParams, so setupContent and setCustomView work on real views only once the dialog has been
 * created. A click on either button calls the stored listener, if any, and then always dismisses.
 */
package com.mt.repository.widget;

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

import user.ImageConstants;

public class MTDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Holds every value collected by the Builder until onCreate applies them.
     */
    private final DialogParams params;

    protected MTDialog(DialogParams params) {
        super(params.context, ImageConstants.styles.dialogTheme);
        AppMethodBeat.i(127449);
        this.params = params;
        AppMethodBeat.o(127449);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(127461);
        // Both the platform and the AppCompat no-title requests are made before super.onCreate,
        // since window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(ImageConstants.layouts.mtDialog);
        titleView = (TextView) findViewById(ImageConstants.ids.mtTitleView);
        contentContainer = (FrameLayout) findViewById(ImageConstants.ids.contentContainer);

        negativeButton = (TextView) findViewById(ImageConstants.ids.negativeButton);
        // The layout must provide both buttons, because setupContent uses them without null
        // checks.
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        positiveButton = (TextView) findViewById(ImageConstants.ids.positiveButton);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }

        buttonDivider = findViewById(ImageConstants.ids.buttonDivider);
        bottomDivider = findViewById(ImageConstants.ids.bottomDivider);
        buttonBar = findViewById(ImageConstants.ids.buttonBar);

        applyParams();
        AppMethodBeat.o(127461);
    }

    protected void applyParams() {
        AppMethodBeat.i(127466);
        if (params == null) {
            AppMethodBeat.o(127466);
            return;
        }

        // A custom view takes precedence, and when one is set, params.message is not shown.
        if (params.customView != null) {
            setCustomView(params.title, params.customView, params.positiveText, params.positiveListener, params.negativeText, params.negativeListener);
        } else {
            setupContent(params.title, params.message, params.positiveText, params.positiveListener, params.negativeText, params.negativeListener);
        }
        AppMethodBeat.o(127466);
    }

    /**
     * These view fields stay null until onCreate, so calling setupContent or setCustomView on a
     * dialog that has not been created throws NullPointerException.
     */
    private TextView titleView;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private TextView positiveButton;
    private TextView negativeButton;
    private FrameLayout contentContainer;
    private View buttonDivider;
    private View bottomDivider;
    private View buttonBar;

    public MTDialog setupContent(CharSequence title, CharSequence message,
                                 CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
                                 CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        AppMethodBeat.i(127480);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // Each call appends a new message view to contentContainer without removing earlier ones.
        if (!TextUtils.isEmpty(message)) {
            TextView tv = new TextView(getContext());
            // Gravity falls back to centered text when the params give none.
            if (params != null && params.gravity != null) {
                tv.setGravity(params.gravity);
            } else {
                tv.setGravity(Gravity.CENTER);
            }
            tv.setTextColor(0xff2f2f2f);
            // 16 is in scaled pixels, the default unit of setTextSize; the line spacing adds no
            // extra space and multiplies line height by 1.2.
            tv.setTextSize(16);
            tv.setLineSpacing(0, 1.2f);
            tv.setText(message);
            if (params != null && params.context != null) {
                // Padding of 20dp at the sides and 25dp at top and bottom is converted to pixels;
                // at density 2.0 that gives 40 and 50 px.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        params.context.getResources().getDisplayMetrics());
                int padding2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                        params.context.getResources().getDisplayMetrics());
                tv.setPadding(padding, padding2, padding, padding2);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            contentContainer.addView(tv, new FrameLayout.LayoutParams(-1, -2));
        }
        // With no label for either button, the whole button bar and bottomDivider are hidden.
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            buttonBar.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(positiveText)) {
                // An unlabeled positive button is still shown, with the default text, when it has
                // a listener.
                if (positiveListener != null) {
                    positiveButton.setText(ImageConstants.strings.defaultPositiveText);
                    positiveButton.setVisibility(View.VISIBLE);
                    buttonDivider.setVisibility(View.VISIBLE);
                } else {
                    positiveButton.setVisibility(View.GONE);
                    buttonDivider.setVisibility(View.GONE);
                }
            } else {
                positiveButton.setText(positiveText);
            }
            // This runs after the positive branch, so an empty negative label hides the divider
            // even when the positive branch just showed it.
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                if (params != null) {
                    // Text color follows darkTheme, which defaults to false and so gives the grey
                    // color.
                    if (params.darkTheme) {
                        negativeButton.setTextColor(0xff1d9aff);
                    } else {
                        negativeButton.setTextColor(0xff9b9b9b);
                    }
                }
                buttonDivider.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are stored even when their button is hidden; onClick reads them.
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        AppMethodBeat.o(127480);
        return this;
    }

    public MTDialog setCustomView(CharSequence title, View customView,
                                  CharSequence positiveText, DialogInterface.OnClickListener positiveListener,
                                  CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        AppMethodBeat.i(127488);
        // An empty message keeps setupContent from adding a text view, so the custom view is the
        // only content added here.
        setupContent(title, "", positiveText, positiveListener, negativeText, negativeListener);
        if (customView != null) {
            contentContainer.addView(customView, new FrameLayout.LayoutParams(-1, -2));
        }
        AppMethodBeat.o(127488);
        return this;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(127497);
        if (v.getId() == ImageConstants.ids.positiveButton) {
            if (positiveListener != null) {
                positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (v.getId() == ImageConstants.ids.negativeButton) {
            if (negativeListener != null) {
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
        // Dismissal happens for any click routed here, whether or not a listener is set, and after
        // the listener returns.
        dismiss();
        AppMethodBeat.o(127497);
    }

    /**
     * Fields the Builder has no setter for, such as title, customView and gravity, stay null, and
     * cancelable and darkTheme stay false unless set from this package.
     */
    public static class DialogParams {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View customView;
        private Integer gravity;
        boolean cancelable = false;
        boolean darkTheme = false;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
    }

    public static class Builder {
        private final DialogParams params;
        private final Context context;

        public Builder(Context context) {
            AppMethodBeat.i(127266);
            this.context = context;
            this.params = new DialogParams();
            params.context = context;
            AppMethodBeat.o(127266);
        }

        public Builder setMessage(CharSequence message) {
            AppMethodBeat.i(127274);
            params.message = message;
            AppMethodBeat.o(127274);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(127297);
            params.positiveText = text;
            params.positiveListener = listener;
            AppMethodBeat.o(127297);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            AppMethodBeat.i(127305);
            params.negativeText = text;
            params.negativeListener = listener;
            AppMethodBeat.o(127305);
            return this;
        }

        /**
         * cancelable defaults to false, so back presses and outside touches do not cancel the
         * dialog unless it is changed; null cancel and dismiss listeners leave none installed.
         */
        public MTDialog create() {
            AppMethodBeat.i(127327);
            MTDialog dialog = new MTDialog(params);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            AppMethodBeat.o(127327);
            return dialog;
        }

        /**
         * Calls create and then show, so the returned dialog is already visible.
         */
        public MTDialog show() {
            AppMethodBeat.i(127329);
            MTDialog dialog = create();
            dialog.show();
            AppMethodBeat.o(127329);
            return dialog;
        }
    }
}
