/*
 * Backs a Doric text field, plugin MTNameInputView, with a plain EditText. The node registers
 * itself as the field's text watcher and focus listener, and forwards each finished edit and each
 * focus change to script callbacks whose ids arrive as the onTextChange and onFocusChange props.
 * Other props set text, hint, colours, gravity, keyboard type, password masking, multi-line mode
 * and a length limit that counts non-ASCII characters double. DoricMethods let scripts read the
 * text, set the selection, and take or drop focus, hiding the soft keyboard through the
 * InputMethodManager fetched at construction.
 */
package com.velvatra.doric.bixincommon.viewnode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JSObject;

import java.util.LinkedList;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "MTNameInputView")
public class NameInputViewNode extends ViewNode implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Callback id for text changes; null or empty skips the call in afterTextChanged.
     */
    private String textChangeCallback;
    /**
     * Callback id for focus changes; null or empty skips the call in onFocusChange.
     */
    private String focusChangeCallback;
    private final InputMethodManager inputMethodManager;

    public NameInputViewNode(DoricContext context) {
        super(context);
        AppMethodBeat.i(59040);
        // Fetched once here so releaseFocus can hide the soft keyboard.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        AppMethodBeat.o(59040);
    }

    protected EditText createEditText() {
        AppMethodBeat.i(59050);
        final EditText editText = new EditText(getContext());
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        // Clears the default EditText background, so the field draws none of its own.
        editText.setBackground(null);
        editText.setGravity(Gravity.START | Gravity.TOP);
        AppMethodBeat.o(59050);
        return editText;
    }

    @Override
    protected View build() {
        AppMethodBeat.i(59121);
        EditText editText = createEditText();
        AppMethodBeat.o(59121);
        return editText;
    }

    @Override
    protected void blend(View view, String s, JSValue jsValue) {
        AppMethodBeat.i(59116);
        applyProp((EditText) view, s, jsValue);
        AppMethodBeat.o(59116);
    }

    protected void applyProp(final EditText view, String key, JSValue value) {
        AppMethodBeat.i(59065);
        switch (key) {
            case "textSize":
                // The number is read in dp units, not sp.
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value.asNumber().toFloat());
                break;
            case "hintText":
                view.setHint(value.asString().toString());
                break;
            case "hintTextColor":
                view.setHintTextColor(value.asNumber().toInt());
                break;
            case "textColor":
                view.setTextColor(value.asNumber().toInt());
                break;
            case "textAlignment":
                // The number is used directly as Gravity bits, so scripts must send Android
                // gravity values.
                view.setGravity(value.asNumber().toInt());
                break;
            case "onTextChange":
                if (value.isString()) {
                    textChangeCallback = value.asString().value();
                } else {
                    textChangeCallback = null;
                }
                break;
            case "onFocusChange":
                if (value.isString()) {
                    focusChangeCallback = value.asString().value();
                } else {
                    focusChangeCallback = null;
                }
                break;
            case "text":
                String text;
                if (value.isString()) {
                    text = value.asString().toString();
                } else {
                    text = "";
                }
                // setText passes through the text watcher, so a registered onTextChange callback
                // also fires for text set by script.
                view.setText(text);
                // Puts the cursor after the last character; a non-string value clears the field
                // and leaves the cursor at 0.
                view.setSelection(text.length());
                break;
            case "inputType":
                if (value.isNumber()) {
                    // The low 12 bits hold class and variation without the flag bits, so
                    // isPassword tells whether the current type masks input and the new keyboard
                    // keeps that masking. Example: a text password field, 0x81, given value 1
                    // becomes number password, 0x12.
                    int variation = ((EditText) mView).getInputType() & 0xfff;
                    boolean isPassword = variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                            || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                            || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    // The chosen type replaces the whole input type, so flags such as multi-line
                    // set earlier are dropped; apply multiline after inputType.
                    int inputType;
                    switch (value.asNumber().toInt()) {
                        case 1://number
                            inputType = isPassword ? InputType.TYPE_CLASS_NUMBER |
                                    InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_CLASS_NUMBER;
                            break;
                        case 2://decimal
                            inputType = isPassword ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL |
                                    InputType.TYPE_NUMBER_VARIATION_PASSWORD :
                                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                            break;
                        case 3://email
                            inputType = isPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD :
                                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                            break;
                        case 4://phone; 0x10 marks the password variation
                            inputType = isPassword ? InputType.TYPE_CLASS_PHONE |
                                    InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_CLASS_PHONE;
                            break;
                        default://plain text
                            inputType = isPassword ? InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT;
                            break;
                    }
                    ((EditText) mView).setInputType(inputType);
                }
                break;
            case "maxLength":
                // Length filters already on the view are removed while all other filters are kept,
                // so a non-number value lifts any built-in length limit.
                InputFilter[] filters = view.getFilters();
                LinkedList<InputFilter> filterList = new LinkedList<>();
                for (int i = 0; i < filters.length; i++) {
                    if (!(filters[i] instanceof InputFilter.LengthFilter)) {
                        filterList.add(filters[i]);
                    }
                }
                if (value.isNumber()) {
                    // Non-ASCII characters count as two units
                    final int max = value.asNumber().toInt() * 2;
                    // Weighs the whole current text plus the whole insert; if the sum passes max
                    // the insert is rejected entirely, not cut short. Example: maxLength 5 gives
                    // max 10; four CJK characters weigh 8, so typing "ab" reaches 10 and is kept,
                    // while one more CJK character would reach 12 and is dropped.
                    filterList.add(new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            AppMethodBeat.i(59020);
                            int destLength = 0;
                            for (int m = 0; m < dest.length(); m++) {
                                destLength += dest.charAt(m) < 128 ? 1 : 2;
                            }
                            int sourceLength = 0;
                            for (int n = 0; n < source.length(); n++) {
                                sourceLength += source.charAt(n) < 128 ? 1 : 2;
                            }
                            if (destLength + sourceLength > max) {
                                AppMethodBeat.o(59020);
                                return "";
                            } else {
                                AppMethodBeat.o(59020);
                                return source;
                            }
                        }
                    });
                }
                view.setFilters(filterList.toArray(new InputFilter[filterList.size()]));
                break;
            case "password":
                if (value.isBoolean()) {
                    int type = ((EditText) mView).getInputType();
                    // Phone class 3 shares the number bit 2, so a phone field toggles the number
                    // password bit 0x10, turning 0x3 into 0x13; text fields toggle 0x80 instead.
                    int typeKernel = type & 0x0fff;
                    if ((typeKernel & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
                        if (value.asBoolean().value()) {
                            ((EditText) mView).setInputType(((EditText) mView).getInputType() | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                        } else {
                            ((EditText) mView).setInputType(((EditText) mView).getInputType() & (~InputType.TYPE_NUMBER_VARIATION_PASSWORD));
                        }
                    } else {
                        if (value.asBoolean().value()) {
                            ((EditText) mView).setInputType(((EditText) mView).getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            ((EditText) mView).setInputType(((EditText) mView).getInputType() & (~InputType.TYPE_TEXT_VARIATION_PASSWORD));
                        }
                    }
                }
                break;
            case "multiline":
                // Adds or clears only the multi-line flag, leaving class and variation as they
                // are.
                if (value.asBoolean().value()) {
                    view.setInputType(view.getInputType() |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                } else {
                    view.setInputType(view.getInputType() &
                            (~InputType.TYPE_TEXT_FLAG_MULTI_LINE));
                }
                break;
            default:
                super.blend(view, key, value);
                break;
        }
        AppMethodBeat.o(59065);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        AppMethodBeat.i(59071);
        // Sends the full current text after every edit, whether typed or set by script.
        if (!TextUtils.isEmpty(textChangeCallback)) {
            callJSResponse(textChangeCallback, s.toString());
        }
        AppMethodBeat.o(59071);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppMethodBeat.i(59081);
        if (!TextUtils.isEmpty(focusChangeCallback)) {
            // Sends true when the field gains focus and false when it loses it.
            callJSResponse(focusChangeCallback, hasFocus);
        }
        AppMethodBeat.o(59081);
    }

    @DoricMethod
    public String getText(){
        AppMethodBeat.i(59087);
        // Returns the text straight to the caller instead of through a promise.
        final String textContent = ((EditText) mView).getText().toString();
        AppMethodBeat.o(59087);
        return textContent;
    }

    @DoricMethod
    public void setSelection(JSObject params, DoricPromise promise){
        AppMethodBeat.i(59097);
        // Both start and end must be present and numeric; they become the selection range, and
        // equal values just place the cursor.
        final int start = params.getProperty("start").asNumber().toInt();
        final int end = params.getProperty("end").asNumber().toInt();
        ((EditText) mView).setSelection(start, end);
        promise.resolve();
        AppMethodBeat.o(59097);
    }

    @DoricMethod
    public void requestFocus(DoricPromise promise){
        AppMethodBeat.i(59101);
        ((EditText) mView).requestFocus();
        promise.resolve();
        AppMethodBeat.o(59101);
    }

    @DoricMethod
    public void releaseFocus(DoricPromise promise){
        AppMethodBeat.i(59110);
        ((EditText) mView).clearFocus();
        // Focus is cleared first, then the keyboard is hidden using the field's window token with
        // no flags.
        inputMethodManager.hideSoftInputFromWindow(((EditText) mView).getWindowToken(), 0);
        promise.resolve();
        AppMethodBeat.o(59110);
    }
}
