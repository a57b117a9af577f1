/*
 * Wraps a single number-only EditText, capped at six characters, and turns its edits into listener
 * calls. Every text change calls onCodeChanged then onChange. An emptied field also calls
 * onInputCleared, and a field holding exactly six characters calls onComplete with the text. A tap
 * on the field calls onEditClick, onClick and onRequestInput in that order, and nothing is
 * reported until a listener is set.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a verification code: one digit field (its first child) that takes the code's length in
 * digits and reports the whole code once it is complete.
 */
public class VerificationCodeView extends LinearLayout {

    /** Screens name the secondary callbacks differently; each overrides the ones it uses. */
    public interface OnPutCodeListener {
        void onComplete(String result);

        default void onCodeChanged() {
        }

        default void onEditClick() {
        }

        default void onChange() {
        }

        default void onClick() {
        }

        default void onInputCleared() {
        }

        default void onRequestInput() {
        }
    }

    /**
     * Used both as the LengthFilter limit and as the length that triggers onComplete, so the two
     * stay in step.
     */
    private static final int CODE_LENGTH = 6;
    private final EditText input;
    private OnPutCodeListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // The framework's "edit" id, so the field can be found by a name.
        input.setId(android.R.id.edit);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(0.5f);
        // Input past six characters is dropped, so pasting eight digits keeps the first six and
        // still completes.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditClick();
                listener.onClick();
                listener.onRequestInput();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                listener.onCodeChanged();
                listener.onChange();
                // Only lengths 0 and 6 report. Deleting one digit from a full code leaves 5 and
                // calls neither.
                if (s.length() == 0) {
                    listener.onInputCleared();
                } else if (s.length() == CODE_LENGTH) {
                    listener.onComplete(s.toString());
                }
            }
        });
    }

    public void setmOnPutCodeListener(OnPutCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Goes through the watcher like typing, so a set listener gets onCodeChanged, onChange and
     * onInputCleared.
     */
    public void clearCode() {
        input.setText("");
    }
}
