/*
 * Holds the phone-number step of the forgot-password screen. For a logged-in account, initViews
 * fills and locks the field with the stored masked number and area code. Otherwise the user types
 * the number, and each edit refreshes the clear icon and the next button through updateNextState.
 * Next calls the activity's sendCode, and getPhoneNumber and getNationCode expose the entered
 * values.
 */
package com.mt.login.password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.login.view.MoblieEditText;
import com.velvatra.accountservice.AccountService;
import com.velvatra.lux.utils.ColorUtils;

import login2.LoginFlowUtils;
import common.UserPreferences;
import common.ValidationUtils;
import config.R;
import user.UserManager;

public class PhoneInputPart extends AbstractForgetPasswordPart implements View.OnClickListener {
    private MoblieEditText phoneEdit;
    ImageView clearButton;
    private TextView nextButton;
    private TextView nationCodeView;

    public PhoneInputPart(NewForgetPasswordActivity activity, View rootView) {
        super(activity, rootView);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(13705);
        phoneEdit = (MoblieEditText) findView(R.id.phone_edit);
        clearButton = (ImageView) findView(R.id.clear_phone_button);
        nextButton = (TextView) findView(R.id.next_button);
        nationCodeView = (TextView) findView(R.id.nation_code);

        if (AccountService.getInstance().isLoggedIn()) {
            String phone = UserManager.getInstance().getMobileHide();
            // A missing number or one under 6 characters leaves the field editable and empty, yet
            // the watcher still sees a logged-in session, so any typed text enables next and the
            // clear icon stays hidden.
            if (TextUtils.isEmpty(phone) || phone.length() < 6) {
                AppMethodBeat.o(13705);
                return;
            }
            // The tag keeps the exact shown string, which getPhoneNumber returns instead of the
            // field text.
            phoneEdit.setTag(phone);
            // bindListeners runs after initViews, so this setText fires none of the watchers added
            // there and the next button keeps its layout state.
            phoneEdit.setText(phone);
            phoneEdit.setTextColor(ColorUtils.getColor(R.color.disabled_text));
            phoneEdit.setEnabled(false);

            String areaCode = UserPreferences.getInstance().get("nation_code", "");
            // An empty stored code falls back to +86; a stored "852" displays as "+852".
            nationCodeView.setText(TextUtils.isEmpty(areaCode) ? "+86" : ("+" + areaCode));
            nationCodeView.setEnabled(false);
            nationCodeView.setAlpha(0.5f);

            clearButton.setVisibility(View.GONE);
        }
        AppMethodBeat.o(13705);
    }

    @Override
    public void bindListeners() {
        AppMethodBeat.i(13711);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(5563);
                if (TextUtils.isEmpty(s) || !(s.length() > 0)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                updateNextState(s);

                // Applied after the branch above so a locked, logged-in field never shows the
                // clear icon.
                if (AccountService.getInstance().isLoggedIn()) {
                    clearButton.setVisibility(View.GONE);
                }
                AppMethodBeat.o(5563);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        AppMethodBeat.o(13711);
    }

    /**
     * Enables next in three tiers: empty text never, a logged-in session always, otherwise by a
     * format check that depends on the shown area code.
     */
    void updateNextState(CharSequence s) {
        AppMethodBeat.i(13721);
        if (TextUtils.isEmpty(s)) {
            nextButton.setEnabled(false);
            AppMethodBeat.o(13721);
            return;
        }
        if (AccountService.getInstance().isLoggedIn()) {
            nextButton.setEnabled(true);
            AppMethodBeat.o(13721);
            return;
        }
        String phoneNum = LoginFlowUtils.normalizePhone(s);
        CharSequence nationCode = nationCodeView.getText();
        // An empty area code counts as +86, which needs exactly 11 characters after normalizing
        // plus a passing isValidPhone check.
        if (TextUtils.isEmpty(nationCode) || TextUtils.equals(nationCode, "+86")) {
            //验证手机号长度
            nextButton.setEnabled(phoneNum.length() == 11 && ValidationUtils.isValidPhone(phoneNum));
        } else {
            // Other area codes only require 6 or more characters, so "+44" with "1234567" enables
            // next.
            nextButton.setEnabled(phoneNum.length() >= 6);
        }
        AppMethodBeat.o(13721);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(13725);
        int id = v.getId();
        if (id == R.id.clear_phone_button) {
            phoneEdit.getText().clear();
        } else if (id == R.id.next_button) {
            activity.sendCode();
        }
        AppMethodBeat.o(13725);
    }

    public String getNationCode() {
        AppMethodBeat.i(13726);
        String phoneAreaCode = LoginFlowUtils.getPhoneAreaCode(this.nationCodeView);
        AppMethodBeat.o(13726);
        return phoneAreaCode;
    }

    public String getPhoneNumber() {
        AppMethodBeat.i(13731);
        String phone;
        // The tag is set only on the logged-in path of initViews.
        if (this.phoneEdit.getTag() != null) {
            phone = (String) this.phoneEdit.getTag();
        } else {
            phone = this.phoneEdit.getText().toString().trim();
        }
        // Blank input yields an empty string; otherwise every space is removed, so "123 4567"
        // becomes "1234567".
        String phoneNumber = ValidationUtils.isNotBlank(phone) ? phone.replace(" ", "") : "";
        AppMethodBeat.o(13731);
        return phoneNumber;
    }
}
