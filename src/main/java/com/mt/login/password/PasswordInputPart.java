/*
 * Holds the new-password step of the forgot-password screen. initViews looks up the field, clear
 * icon, show/hide icon and submit button, then bindListeners wires them. Typing toggles the clear
 * icon and enables submit at 8 trimmed characters, the show/hide icon switches masking, and submit
 * calls the activity's sendCode. getPassword returns the trimmed entry.
 */
package com.mt.login.password;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

import config.R;

public class PasswordInputPart extends AbstractForgetPasswordPart implements View.OnClickListener {
    private EditText passwordEdit;
    ImageView clearButton;
    private ImageView eyeToggle;
    TextView submitButton;

    protected PasswordInputPart(NewForgetPasswordActivity activity, View rootView) {
        super(activity, rootView);
    }

    @Override
    public void initViews() {
        // Trace enter and exit calls pair by id, so every return path must close with the id it
        // opened.
        AppMethodBeat.i(1085);
        passwordEdit = (EditText) findView(R.id.forget_new_password_edit);
        clearButton = (ImageView) findView(R.id.clear_new_password_input);
        eyeToggle = (ImageView) findView(R.id.eye_toggle);
        submitButton = (TextView) findView(R.id.password_next_button);
        AppMethodBeat.o(1085);
    }

    @Override
    public void bindListeners() {
        AppMethodBeat.i(1087);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(9982);
                // Null or empty text hides the clear icon; any character shows it.
                if (TextUtils.isEmpty(s) || !(s.length() > 0)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Enabled at 8 or more characters after trimming, matching what getPassword
                // returns.
                submitButton.setEnabled(!TextUtils.isEmpty(s) && s.toString().trim().length() >= 8);
                AppMethodBeat.o(9982);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(this);
        eyeToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        AppMethodBeat.o(1087);
    }

    /**
     * Trims leading and trailing whitespace, so "  abcd1234 " yields "abcd1234"; an empty field
     * yields an empty string.
     */
    public String getPassword() {
        AppMethodBeat.i(1088);
        String trim = passwordEdit.getText().toString().trim();
        AppMethodBeat.o(1088);
        return trim;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(1094);
        int id = view.getId();
        if (id == R.id.clear_new_password_input) {
            // Clearing fires the watcher, which hides the clear icon and disables submit.
            passwordEdit.getText().clear();
        } else if (id == R.id.eye_toggle) {
            // The icon's selected state doubles as the show flag: selected shows plain text,
            // unselected masks it.
            eyeToggle.setSelected(!eyeToggle.isSelected());
            if (eyeToggle.isSelected()) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordEdit.postInvalidate();
            // Puts the cursor after the last character once the display mode changes, and is
            // skipped when the field is empty.
            Spannable text = passwordEdit.getText();
            if (!TextUtils.isEmpty(text)) {
                Selection.setSelection(text, text.length());
            }
        } else if (id == R.id.password_next_button) {
            // The phone step's next button calls the same sendCode.
            activity.sendCode();
        }
        AppMethodBeat.o(1094);
    }
}
