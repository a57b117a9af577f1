/*
 * Custom button dialog built in two phases. Builder collects the message, button texts and
 * listeners into a DialogParams, and create() hands that object to the dialog. No views exist
 * until onCreate inflates the layout and looks up the title, content container, buttons and
 * dividers. applyParams then fills those views through setContent or setCustomContent. setContent
 * decides which buttons and dividers are visible, and onClick forwards taps to the stored
 * listeners and then dismisses.
 */
package com.mt.aboutme.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bx.soraka.trace.core.AppMethodBeat;

import aboutme.R;

public class MtDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Read by applyParams and setContent, and both check it for null before use.
     */
    private final DialogParams params;

    private TextView titleView;
    private FrameLayout contentContainer;
    private TextView positiveButton;
    private TextView negativeButton;

    private View footerDivider;
    private View buttonRowDivider;
    private View negativeDivider;
    /**
     * Set by the latest setContent call and invoked from onClick; onClick reads these fields
     * rather than params.
     */
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    /**
     * Only stores params here; the views are not looked up until onCreate runs.
     */
    protected MtDialog(DialogParams params) {
        super(params.context, R.style.MtDialogStyle);
        AppMethodBeat.i(81123);
        this.params = params;
        AppMethodBeat.o(81123);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(81180);
        // The platform and AppCompat no-title requests are both made before super.onCreate and
        // setContentView, since window features can't be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mt);

        titleView = (TextView) findViewById(R.id.dialog_title);
        contentContainer = (FrameLayout) findViewById(R.id.dialog_content);

        negativeButton = (TextView) findViewById(R.id.dialog_negative);
        // Only the two buttons get this dialog as their click listener, so onClick sees only their
        // ids.
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        positiveButton = (TextView) findViewById(R.id.dialog_positive);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        negativeDivider = findViewById(R.id.dialog_negative_divider);
        buttonRowDivider = findViewById(R.id.dialog_button_divider);
        footerDivider = findViewById(R.id.dialog_footer_divider);
        // Must run after the lookups above, because setContent writes into those views.
        this.applyParams();
        AppMethodBeat.o(81180);
    }

    protected void applyParams() {
        AppMethodBeat.i(81201);
        // Without params the layout stays as inflated, with no text and no listeners.
        if (this.params == null) {
            AppMethodBeat.o(81201);
            return;
        }
        // A custom view takes precedence, and in that case params.message is never shown.
        if (this.params.customView != null) {
            this.setCustomContent(params.title, params.customView, params.positiveText, params.positiveListener, params.negativeText, params.negativeListener);
        } else {
            this.setContent(params.title, params.message, params.positiveText, params.positiveListener, params.negativeText, params.negativeListener);
        }

        AppMethodBeat.o(81201);
    }

    /**
     * Depends on the views found in onCreate, so a call before the dialog is created hits null
     * views. Returns this for chaining.
     */
    public MtDialog setContent(CharSequence title, CharSequence message, CharSequence positiveText, OnClickListener positiveListener, CharSequence negativeText, OnClickListener negativeListener) {
        AppMethodBeat.i(81259);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // The message becomes a new TextView in contentContainer: centered unless params give a
        // gravity, 16sp text, line spacing multiplied by 1.2.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(getContext());
            if (this.params != null && this.params.gravity != null) {
                textView.setGravity(this.params.gravity);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setTextColor(0xFF2F2F2F);
            textView.setTextSize(16f);
            textView.setLineSpacing(0f, 1.2f);
            textView.setText(message);
            if (this.params != null && this.params.context != null) {
                // Converts 20dp and 25dp to pixels for the current density; e.g. at density 3.0
                // that gives 60px left and right and 75px top and bottom.
                int hp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, this.params.context.getResources().getDisplayMetrics());
                int vp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, this.params.context.getResources().getDisplayMetrics());
                textView.setPadding(hp, vp, hp, vp);
            }
            contentContainer.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        boolean not_positive = TextUtils.isEmpty(positiveText);

        boolean not_negative = TextUtils.isEmpty(negativeText);

        // With neither text, only the two dividers are hidden, and the buttons keep the visibility
        // the layout gives them.
        if (not_positive && not_negative) {
            footerDivider.setVisibility(View.GONE);
            buttonRowDivider.setVisibility(View.GONE);
        } else {
            // Empty positive text with no listener hides the positive button and negativeDivider.
            // Non-empty text only sets the label and leaves visibility to the layout.
            if (TextUtils.isEmpty(positiveText)) {
                // a listener without text still gets a button with the default label
                if (positiveListener == null) {
                    positiveButton.setVisibility(View.GONE);
                    negativeDivider.setVisibility(View.GONE);
                } else {
                    positiveButton.setText(R.string.dialog_default_positive);
                    positiveButton.setVisibility(View.VISIBLE);
                    negativeDivider.setVisibility(View.VISIBLE);
                }

            } else {
                positiveButton.setText(positiveText);
            }
            // This runs after the positive branch, so empty negative text hides negativeDivider
            // even if that branch showed it. E.g. positive "OK" with no negative text leaves only
            // the positive button.
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
                negativeDivider.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                // The negative label is blue when positiveHighlighted is set and grey otherwise.
                // With null params it keeps the layout's colour.
                if (params != null) {
                    if (params.positiveHighlighted) {
                        negativeButton.setTextColor(0xFF1D9AFF);
                    } else {
                        negativeButton.setTextColor(0xFF9B9B9B);
                    }
                }
                negativeDivider.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are stored even when their button was hidden above.
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        AppMethodBeat.o(81259);
        return this;
    }

    public MtDialog setCustomContent(CharSequence title, View customView, CharSequence positiveText, OnClickListener positiveListener, CharSequence negativeText, OnClickListener negativeListener) {
        AppMethodBeat.i(81273);
        // An empty message keeps setContent from adding a message TextView, so only the custom
        // view is added as content.
        setContent(title, "", positiveText, positiveListener, negativeText, negativeListener);
        if (customView != null) {
            contentContainer.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        AppMethodBeat.o(81273);
        return this;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(81312);
        // A positive tap without a listener and every negative tap also reach dismiss(), so each
        // tap on either button closes the dialog after any listener runs.
        if (v.getId() == R.id.dialog_positive && positiveListener != null) {
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else if (v.getId() == R.id.dialog_negative) {
            if (negativeListener != null) {
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
        MtDialog.this.dismiss();
        AppMethodBeat.o(81312);
    }


    /**
     * Builder sets only context, the message and the two buttons. For its dialogs, title, custom
     * view, gravity and the cancel and dismiss listeners stay null, and cancelable and
     * positiveHighlighted stay false.
     */
    public static class Builder {

        private final DialogParams params;
        private final Context context;

        public Builder(Context context) {
            AppMethodBeat.i(80912);
            this.context = context;
            this.params = new DialogParams();
            this.params.context = context;
            AppMethodBeat.o(80912);
        }

        public Builder setMessage(CharSequence message) {
            AppMethodBeat.i(80928);
            this.params.message = message;
            AppMethodBeat.o(80928);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            AppMethodBeat.i(80976);
            this.params.positiveText = text;
            this.params.positiveListener = listener;
            AppMethodBeat.o(80976);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            AppMethodBeat.i(80986);
            this.params.negativeText = text;
            this.params.negativeListener = listener;
            AppMethodBeat.o(80986);
            return this;
        }

        /**
         * With cancelable left false, back presses and outside taps don't cancel the dialog. The
         * content itself is filled in later, in onCreate.
         */
        public MtDialog create() {
            AppMethodBeat.i(81024);
            MtDialog dialog = new MtDialog(params);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            AppMethodBeat.o(81024);
            return dialog;
        }

        /**
         * Showing the dialog triggers onCreate and thereby applyParams, so the returned dialog
         * already has its content.
         */
        public MtDialog show() {
            AppMethodBeat.i(81029);
            MtDialog dialog = create();
            dialog.show();
            AppMethodBeat.o(81029);
            return dialog;
        }

    }


    /**
     * Plain carrier between Builder and MtDialog; its private fields are reachable from both
     * because all three classes are nested in MtDialog.
     */
    public static class DialogParams {
        private Context context;
        private View customView;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnCancelListener onCancelListener;
        private OnDismissListener onDismissListener;
        /**
         * Boxed, so null means no gravity was chosen and the message TextView is centered.
         */
        private Integer gravity;

        boolean cancelable = false;
        boolean positiveHighlighted = false;

    }
}
