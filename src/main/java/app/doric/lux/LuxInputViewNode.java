/*
 * Bridges the JS LuxInputView component to a native LuxTextFiled. build creates the field and
 * wires its editor action, text watcher and focus listener. applyProperty, reached through blend,
 * sets text, style, keyboard action and the names of four JS callbacks. The listeners read those
 * callback fields when an event fires, so a callback set or cleared by a later blend takes effect
 * on the next event without rewiring. requestFocus, releaseFocus and getText are JS-callable
 * methods that act on mView, the view built earlier.
 */
package app.doric.lux;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velvatra.lux.widget.LuxTextFiled;

import com.velvatra.lux.utils.DensityUtils;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxInputView")
public class LuxInputViewNode extends ViewNode implements View.OnFocusChangeListener {

    /**
     * Callback names set by applyProperty; a null or empty name means the matching event is not
     * reported.
     */
    private String doneClickCallback;
    private String heightChangeCallback;
    private String textChangeCallback;

    public LuxInputViewNode(DoricContext context) {
        super(context);
    }

    /**
     * The IME action starts as Done here, and a later returnKeyType blend may replace it.
     */
    protected LuxTextFiled createTextField() {
        AppMethodBeat.i(17153);
        LuxTextFiled textFiled = new LuxTextFiled(getContext());

        final EditText editText = textFiled.getEditText();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                AppMethodBeat.i(17063);
                // Returning false when no done callback is set leaves the action to the editor's
                // own handling.
                if (TextUtils.isEmpty(doneClickCallback)) {
                    AppMethodBeat.o(17063);
                    return false;
                }
                // With no key event, any of the listed IME actions counts as done. With a hardware
                // key event only ACTION_DOWN counts, so one key press reports once and not on both
                // down and up.
                boolean defaultRet = event == null && (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_NEXT);

                boolean isKeyDown = event != null && event.getAction() == KeyEvent.ACTION_DOWN;
                if (defaultRet || isKeyDown) {
                    // The EditText's current text, as its Editable, goes to the JS done callback,
                    // and returning true consumes the action.
                    callJSResponse(doneClickCallback, editText.getText());
                    AppMethodBeat.o(17063);
                    return true;
                }
                AppMethodBeat.o(17063);
                return false;
            }
        });

        textFiled.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(17104);
                // The height report below runs whether or not a text callback is set.
                if (!TextUtils.isEmpty(textChangeCallback) && s != null) {
                    callJSResponse(textChangeCallback, s.toString());
                }

                // Height is reported in dp: the field's pixel height goes through px2dp, e.g. 96
                // px at density 2 reports 48.
                if (TextUtils.isEmpty(heightChangeCallback)) {
                    AppMethodBeat.o(17104);
                    return;
                }
                // The null check covers text changes that happen before mView is set.
                if (heightChangeCallback.length() > 0 && mView != null) {
                    callJSResponse(heightChangeCallback, QMUIDisplayHelper.px2dp(getDoricContext().getContext(), ((LuxTextFiled) mView).getHeight()));
                }
                AppMethodBeat.o(17104);
            }
        });
        // The node itself receives focus changes of the inner EditText, through onFocusChange.
        textFiled.getEditText().setOnFocusChangeListener(this);
        AppMethodBeat.o(17153);
        return textFiled;
    }

    @Override
    protected View build() {
        AppMethodBeat.i(17221);
        LuxTextFiled textField = createTextField();
        AppMethodBeat.o(17221);
        return textField;
    }

    @Override
    protected void blend(View view, String name, JSValue value) {
        AppMethodBeat.i(17219);
        applyProperty((LuxTextFiled) view, name, value);
        AppMethodBeat.o(17219);
    }

    /**
     * Most cases here read the value without a type check; only text and the callback names test
     * the type first.
     */
    protected void applyProperty(LuxTextFiled textFiled, String name, JSValue value) {
        AppMethodBeat.i(17200);
        switch (name) {
            case "text":
                // Non-string text empties the field. The cursor then moves to the end, e.g. "abc"
                // puts it at index 3.
                String text = value.isString() ? value.asString().toString() : "";
                textFiled.getEditText().setText(text);
                textFiled.getEditText().setSelection(text.length());
                break;
            case "textSize":
                textFiled.setTextSize(value.asNumber().toFloat());
                break;
            case "textColor":
                textFiled.setTextColor(value.asNumber().toInt());
                break;
            case "hintText":
                textFiled.setHint(value.asString().toString());
                break;
            case "hintTextSize":
                break;
            case "returnKeyType":
                int type = value.asNumber().toInt();
                // returnKeyType 1 to 5 map to Go, Next, Search, Send and Done; any other number
                // leaves the current IME action unchanged.
                switch (type) {
                    case 1:
                        textFiled.getEditText().setImeOptions(EditorInfo.IME_ACTION_GO);
                        break;
                    case 2:
                        textFiled.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case 3:
                        textFiled.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case 4:
                        textFiled.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
                        break;
                    case 5:
                        textFiled.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                        break;
                }
                break;
            case "hintTextColor":
                textFiled.setHintTextColor(value.asNumber().toInt());
                break;
            case "cornerRadius":
                // Radius arrives in dp and is converted to pixels before it is set.
                textFiled.setRadius(DensityUtils.dp2px(getContext(), value.asNumber().toFloat()));
                break;
            case "maxHeight":
                // maxHeight is passed as given, without dp conversion.
                textFiled.setMaxHeight(value.asNumber().toInt());
                break;
            case "maxLength":
                textFiled.setMaxLength(value.asNumber().toInt());
                break;
            case "type":
                textFiled.setType(value.asNumber().toInt());
                break;
            case "singleLine":
                textFiled.getEditText().setSingleLine(value.asBoolean().value());
                break;
            case "onDoneClick":
                // A non-string value clears the callback, and the three callback cases below
                // follow the same rule, so JS can switch an event off by sending another type.
                if (value.isString()) {
                    doneClickCallback = value.asString().value();
                } else {
                    doneClickCallback = null;
                }
                break;
            case "onTextChange":
                if (value.isString()) {
                    textChangeCallback = value.asString().value();
                } else {
                    textChangeCallback = null;
                }
                break;
            case "onHeightChange":
                if (value.isString()) {
                    heightChangeCallback = value.asString().value();
                } else {
                    heightChangeCallback = null;
                }
                break;
            case "onFocusChange":
                if (value.isString()) {
                    focusChangeCallback = value.asString().value();
                } else {
                    focusChangeCallback = null;
                }
                break;
            default:
                super.blend(textFiled, name, value);
                break;
        }
        AppMethodBeat.o(17200);
    }

    private String focusChangeCallback;

    /**
     * Reports the new focus state to JS as a boolean when a focus callback is named.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppMethodBeat.i(17207);
        if (!TextUtils.isEmpty(focusChangeCallback)) {
            callJSResponse(focusChangeCallback, hasFocus);
        }
        AppMethodBeat.o(17207);
    }

    /**
     * requestFocus shows the keyboard on the built field; releaseFocus clears focus and hides it.
     */
    @DoricMethod
    public void requestFocus() {
        AppMethodBeat.i(17210);
        ((LuxTextFiled) mView).showKeyboard();
        AppMethodBeat.o(17210);
    }

    @DoricMethod
    public void releaseFocus() {
        AppMethodBeat.i(17214);
        ((LuxTextFiled) mView).clearFocusAndHide();
        AppMethodBeat.o(17214);
    }

    /**
     * Returns the field's current text to JS as a plain string.
     */
    @DoricMethod
    public String getText() {
        AppMethodBeat.i(17218);
        String target = ((LuxTextFiled) mView).getEditText().getText().toString();
        AppMethodBeat.o(17218);
        return target;
    }
}
