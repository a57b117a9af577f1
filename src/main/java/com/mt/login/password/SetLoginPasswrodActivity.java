/*
 * Screen for setting a first login password with a password field and a confirm field, each with a
 * clear icon, and a submit button enabled while both hold text. Submit trims both values and
 * toasts on a mismatch or fewer than 8 characters. Otherwise it calls LoginApi.editPassword with
 * an empty old password and 0 as the third argument; on success it records that the user has a
 * password and closes.
 */
package com.mt.login.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cityselect.ToolbarHelper;
import com.bx.core.utils.KeyboardUtils;
import com.bx.core.utils.SimpleTextWatcher;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

import app.login.auth.LoginApi;
import app.toast.LuxToast;
import config.R;
import user.UserManager;

public class SetLoginPasswrodActivity extends BaseActivity {
    LinearLayout container;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    ImageView clearPasswordButton;
    ImageView clearConfirmButton;
    Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_login_password;
    }

    @Override
    public void initToolbar() {
        AppMethodBeat.i(1324);
        super.initToolbar();
        LuxToolbar toolbar = getLuxToolbar();
        // A null toolbar leaves the title unset.
        if (toolbar == null) {
            AppMethodBeat.o(1324);
            return;
        }
        ToolbarHelper.setup(toolbar, this);
        toolbar.setTitle(R.string.title_set_password);
        AppMethodBeat.o(1324);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(1346);
        container = (LinearLayout) this.findViewById(R.id.activity_container);
        passwordEdit = (EditText) this.findViewById(R.id.password_edit);
        confirmPasswordEdit = (EditText) this.findViewById(R.id.set_confirm_password_edit);
        clearPasswordButton = (ImageView) this.findViewById(R.id.clear_password);
        clearConfirmButton = (ImageView) this.findViewById(R.id.clear_set_confirm_button);
        submitButton = (Button) this.findViewById(R.id.set_password_submit);
        // All three buttons route into onClick, which dispatches on the view id.
        clearPasswordButton.setOnClickListener(v -> onClick(v));
        clearConfirmButton.setOnClickListener(v -> onClick(v));
        submitButton.setOnClickListener(v -> onClick(v));
        // SimpleTextWatcher lets each watcher override only onTextChanged.
        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(8869);
                super.onTextChanged(s, start, before, count);
                if (!(s == null || s.length() <= 0)) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
                // Re-reads both fields, so the button state does not depend on which one changed.
                refreshSubmitState();
                AppMethodBeat.o(8869);
            }
        });
        confirmPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(8745);
                super.onTextChanged(s, start, before, count);
                if (!(s == null || s.length() <= 0)) {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmButton.setVisibility(View.GONE);
                }
                refreshSubmitState();
                AppMethodBeat.o(8745);
            }
        });
        AppMethodBeat.o(1346);
    }

    /**
     * Checks untrimmed text: two fields of spaces enable the button, then trim to empty strings
     * that match and fail the length check in submit.
     */
    private void refreshSubmitState() {
        AppMethodBeat.i(1358);
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        submitButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword));
        AppMethodBeat.o(1358);
    }

    /**
     * Clearing a field through setText fires its watcher, which hides that clear icon and disables
     * submit before the keyboard reopens on the field.
     */
    public void onClick(View v) {
        AppMethodBeat.i(1368);
        int id = v.getId();
        if (id == R.id.clear_password) {
            passwordEdit.setText("");
            KeyboardUtils.showKeyboardDelayed(this, passwordEdit);
        } else if (id == R.id.clear_set_confirm_button) {
            confirmPasswordEdit.setText("");
            KeyboardUtils.showKeyboardDelayed(this, confirmPasswordEdit);
        } else if (id == R.id.set_password_submit) {
            submit();
        }
        AppMethodBeat.o(1368);
    }

    private void submit() {
        AppMethodBeat.i(1380);
        final String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // Comparison is on trimmed text, so "abcd1234" and "abcd1234 " match; the mismatch check
        // runs before the length check.
        if (!password.equals(confirmPassword)) {
            LuxToast.showIconFontDefault(this.getString(R.string.confirm_password_error));
            AppMethodBeat.o(1380);
            return;
        }
        // "abc1234" has 7 characters and is rejected here.
        if (password.length() < 8) {
            LuxToast.showIconFontDefault(this.getString(R.string.toast_password_length));
            AppMethodBeat.o(1380);
            return;
        }
        // The first argument is an empty string, unlike the reset screen, which sends the typed
        // old password.
        register(LoginApi.editPassword("", password, 0)
                .subscribeWith(new ResultSubscriber<Boolean>(true) {
                    protected void onSuccesses(Boolean success) {
                        AppMethodBeat.i(3913);
                        super.onSuccesses(success);
                        // The user now has a password.
                        UserManager.getInstance().setPasswordAbsence(false);
                        SetLoginPasswrodActivity.this.finish();
                        AppMethodBeat.o(3913);
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        AppMethodBeat.i(3920);
                        super.onFailure(code, message);
                        // Failure shows the server message only when non-empty and leaves the
                        // screen open for another try.
                        if (!TextUtils.isEmpty(message)) {
                            LuxToast.showIconFontDefault(message);
                        }
                        AppMethodBeat.o(3920);
                    }
                }));
        AppMethodBeat.o(1380);
    }

	/**
     * 需要toolbar
     */
    @Override
    public boolean needToolBar(){
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes to the tracer along with this activity.
        AppMethodBeat.at(this, hasFocus);
    }
}
