/*
 * Screen for changing a known password through old, new and confirm fields, each with a clear
 * icon. Every edit re-checks that all three fields hold text to enable submit. Submit trims the
 * values and rejects a reused, mismatched or short new password with a toast; otherwise it calls
 * LoginApi.editPassword with 1 as the third argument and closes the screen on success. A toolbar
 * item opens the forgot-password route, and a result with request code 1 can prefill the old
 * password.
 */
package com.mt.login.password;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.utils.KeyboardUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import app.login.auth.LoginApi;
import app.toast.LuxToast;
import cityselect.ToolbarHelper;
import common.UserPreferences;
import common.ValidationUtils;
import config.R;
import user.UserManager;

public class ResetPasswrodActivity extends BaseActivity {
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    Button submitButton;
    ImageView clearOldButton;
    ImageView clearNewButton;
    ImageView clearConfirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initToolbar() {
        AppMethodBeat.i(13842);
        super.initToolbar();
        LuxToolbar toolbar = getLuxToolbar();
        // getLuxToolbar may be null, in which case neither the helper setup nor the
        // forgot-password item is applied.
        if (toolbar == null) {
            AppMethodBeat.o(13842);
            return;
        }
        ToolbarHelper.setup(toolbar, this);
        toolbar.addItem(new ToolbarItem(0, R.string.forget_password)
                .setClickListener(v -> openForgetPassword(v)))
                .setTitle(R.string.title_reset_password);
        AppMethodBeat.o(13842);
    }

    /**
     * Opens the forgot-password route with the stored masked phone and the stored area code, which
     * is an empty string when none was saved. It reads only shared singletons, so it needs no
     * activity state.
     */
    private static void openForgetPassword(View v) {
        AppMethodBeat.i(13900);
        ARouter.getInstance().build("/login/forgetPassword")
                .withString("phoneNum", UserManager.getInstance().getMobileHide())
                .withString("nationCode", UserPreferences.getInstance().get("nation_code", ""))
                .navigation();
        AppMethodBeat.o(13900);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(13858);
        oldPasswordEdit = (EditText) this.findViewById(R.id.old_password_edit);
        newPasswordEdit = (EditText) this.findViewById(R.id.new_password_edit);
        confirmPasswordEdit = (EditText) this.findViewById(R.id.confirm_password_edit);
        submitButton = (Button) this.findViewById(R.id.submit_button);
        clearOldButton = (ImageView) this.findViewById(R.id.clear_old_password);
        clearNewButton = (ImageView) this.findViewById(R.id.clear_new_button);
        clearConfirmButton = (ImageView) this.findViewById(R.id.clear_confirm_button);

        // All four buttons route into onClick, which dispatches on the view id.
        clearOldButton.setOnClickListener(v -> onClick(v));
        clearNewButton.setOnClickListener(v -> onClick(v));
        clearConfirmButton.setOnClickListener(v -> onClick(v));
        submitButton.setOnClickListener(v -> onClick(v));
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(1040);
                // Null or empty text hides this field's clear icon; any character shows it.
                if (!(s == null || s.length() <= 0)) {
                    clearOldButton.setVisibility(View.VISIBLE);
                } else {
                    clearOldButton.setVisibility(View.GONE);
                }
                // Each watcher re-reads all three fields, so the button state does not depend on
                // which field changed last.
                refreshSubmitState();
                AppMethodBeat.o(1040);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(3478);
                if (!(s == null || s.length() <= 0)) {
                    clearNewButton.setVisibility(View.VISIBLE);
                } else {
                    clearNewButton.setVisibility(View.GONE);
                }
                refreshSubmitState();
                AppMethodBeat.o(3478);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(9998);
                if (!(s == null || s.length() <= 0)) {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmButton.setVisibility(View.GONE);
                }
                refreshSubmitState();
                AppMethodBeat.o(9998);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AppMethodBeat.o(13858);
    }

    /**
     * Clearing a field through setText fires its watcher, which hides that clear icon and disables
     * submit, and the keyboard is then reopened on that field.
     */
    public void onClick(View v) {
        AppMethodBeat.i(13866);
        int id = v.getId();
        if (id == R.id.clear_old_password) {
            oldPasswordEdit.setText("");
            KeyboardUtils.showKeyboardDelayed(this, oldPasswordEdit);
        } else if (id == R.id.clear_new_button) {
            newPasswordEdit.setText("");
            KeyboardUtils.showKeyboardDelayed(this, newPasswordEdit);
        } else if (id == R.id.clear_confirm_button) {
            confirmPasswordEdit.setText("");
            KeyboardUtils.showKeyboardDelayed(this, confirmPasswordEdit);
        } else if (id == R.id.submit_button) {
            submit();
        }
        AppMethodBeat.o(13866);
    }

    /**
     * Checks untrimmed text, so fields holding only spaces enable the button and are rejected
     * later by submit.
     */
    private void refreshSubmitState() {
        AppMethodBeat.i(13876);
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        submitButton.setEnabled(!TextUtils.isEmpty(oldPassword)
                && !TextUtils.isEmpty(newPassword)
                && !TextUtils.isEmpty(confirmPassword));
        AppMethodBeat.o(13876);
    }

    private void submit() {
        AppMethodBeat.i(13883);
        // Checks run in a fixed order, and the first failure shows its toast and stops: reused
        // password, then mismatch, then length.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // Comparison is on trimmed text, so old "abcd1234" and new "abcd1234 " count as the same;
        // three fields of spaces also end here, since all trim to empty.
        if (oldPassword.equals(newPassword)) {
            LuxToast.showIconFontDefault(ColorUtils.getString(R.string.old_password_same));
            AppMethodBeat.o(13883);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            LuxToast.showIconFontDefault(ColorUtils.getString(R.string.confirm_password_error));
            AppMethodBeat.o(13883);
            return;
        }
        // Only reached when new and confirm match, so checking one length suffices; "abc1234" has
        // 7 characters and is rejected.
        if (newPassword.length() < 8) {
            LuxToast.showIconFontDefault(this.getString(R.string.toast_password_length));
            AppMethodBeat.o(13883);
            return;
        }
        resetPassword(oldPassword, newPassword);
        AppMethodBeat.o(13883);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(13888);
        // Only an OK result with request code 1 is used, and a blank password extra leaves the
        // field untouched.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1) {
                String password = data.getExtras().getString("password");
                if (ValidationUtils.isNotBlank(password)) {
                    // setText also fires the old-password watcher, updating its clear icon and the
                    // submit state.
                    oldPasswordEdit.setText(password);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(13888);
    }

    private void resetPassword(String oldPassword, String newPassword) {
        AppMethodBeat.i(13890);
        // Success toasts and closes the screen; failure shows the server message only when it is
        // non-empty and leaves the screen open with the entered values.
        register(LoginApi.editPassword(oldPassword, newPassword, 1)
                .subscribeWith(new ResultSubscriber<Boolean>(true) {
                    protected void onSuccesses(Boolean success) {
                        AppMethodBeat.i(9208);
                        super.onSuccesses(success);
                        LuxToast.showIconFontDefault("密码修改成功");
                        finish();
                        AppMethodBeat.o(9208);
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        AppMethodBeat.i(9216);
                        super.onFailure(code, message);
                        if (!TextUtils.isEmpty(message)) {
                            LuxToast.showIconFontDefault(message);
                        }
                        AppMethodBeat.o(9216);
                    }
                }));
        AppMethodBeat.o(13890);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(13894);
        // The keyboard is hidden before the default back handling closes the screen.
        KeyboardUtils.hideKeyboardFromActivity(this);
        super.onBackPressed();
        AppMethodBeat.o(13894);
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
