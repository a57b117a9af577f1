/*
 * Exposes a search bar to JS as the "LuxSearchBar" node. build creates the bar with a 1dp border
 * and a light border color, then registers one listener for the bar's events. That listener
 * forwards text changes, search and clear to JS, using three callback ids that applyProp stores or
 * clears. Props restyle the bar and set its text, and JS can call hideKeyBoard or getText on the
 * built view.
 */
package app.doric.lux;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.velvatra.lux.widget.LuxSearchBar;

import com.velvatra.lux.utils.DensityUtils;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxSearchBar")
public class LuxSearchBarNode extends ViewNode {

    /**
     * The three callback ids are read when each event fires, so a prop change applies to the next
     * event. A null or empty id skips the call.
     */
    private String onTextChangeCallback;
    private String onSearchCallback;
    private String onClearCallback;

    @Override
    protected void blend(View view, String key, JSValue value) {
        AppMethodBeat.i(17741);
        applyProp((LuxSearchBar) view, key, value);
        AppMethodBeat.o(17741);
    }

    @Override
    protected View build() {
        AppMethodBeat.i(17745);
        LuxSearchBar searchBar = createSearchBar();
        AppMethodBeat.o(17745);
        return searchBar;
    }

    public LuxSearchBarNode(DoricContext doricContext) {
        super(doricContext);
    }

    protected LuxSearchBar createSearchBar() {
        AppMethodBeat.i(17672);
        LuxSearchBar searchBar = new LuxSearchBar(getContext());
        // These defaults apply at creation; borderWidth and borderColor props override them later.
        searchBar.setBorderWidth(DensityUtils.dp2px(getContext(), 1));
        searchBar.setBorderColor(Color.parseColor("#EEEEEE"));
        searchBar.setSearchBarListener(new LuxSearchBar.SearchBarListener() {
            @Override
            public void onSearchBarClick(LuxSearchBar searchBar) {
            }

            @Override
            public void onTextChanged(LuxSearchBar searchBar, EditText editText, Editable s) {
                AppMethodBeat.i(17622);
                if (!TextUtils.isEmpty(onTextChangeCallback)) {
                    // The current text is passed as the callback argument.
                    callJSResponse(onTextChangeCallback, s.toString());
                }
                AppMethodBeat.o(17622);
            }

            @Override
            public boolean onSearch(LuxSearchBar searchBar, EditText editText, Editable s) {
                AppMethodBeat.i(17624);
                if (!TextUtils.isEmpty(onSearchCallback)) {
                    callJSResponse(onSearchCallback, s.toString());
                }
                AppMethodBeat.o(17624);
                return true;
            }

            @Override
            public void onClear(LuxSearchBar searchBar, EditText editText) {
                AppMethodBeat.i(17628);
                if (!TextUtils.isEmpty(onClearCallback)) {
                    callJSResponse(onClearCallback);
                }
                AppMethodBeat.o(17628);
            }
        });
        AppMethodBeat.o(17672);
        return searchBar;
    }

    protected void applyProp(LuxSearchBar view, String key, JSValue value) {
        AppMethodBeat.i(17729);
        switch (key) {
            case "borderWidth":
                if (value.isNumber()) {
                    // The value is in dp and converted to pixels, so 2 on a density-3 screen
                    // becomes 6.
                    view.setBorderWidth(DensityUtils.dp2px(getContext(), value.asNumber().toFloat()));
                }
                break;
            case "borderColor":
                if (value.isNumber()) {
                    view.setBorderColor(value.asNumber().toInt());
                }
                break;
            case "backgroundColor":
                view.setBarBackgroundColor(value.asNumber().toInt());
                break;
            case "onTextChange":
                if (value.isString()) {
                    onTextChangeCallback = value.asString().value();
                } else {
                    onTextChangeCallback = null;
                }
                break;
            case "onSearch":
                // A non-string value clears the id, so searches stop reaching JS.
                if (value.isString()) {
                    onSearchCallback = value.asString().value();
                } else {
                    onSearchCallback = null;
                }
                break;
            case "hintText":
                view.setHintText(value.asString().toString());
                break;
            case "text":
                view.setText(value.asString().toString());
                break;
            case "textSize":
                // The size is converted from dp to pixels before it is set, so 14 on a density-3
                // screen gives 42.
                view.setTextSize((float) DensityUtils.dp2px(getContext(), value.asNumber().toFloat()));
                break;
            case "hintTextColor":
                view.setHintTextColor(value.asNumber().toInt());
                break;
            case "textColor":
                view.setTextColor(value.asNumber().toInt());
                break;
            case "onClear":
                if (value.isString()) {
                    onClearCallback = value.asString().value();
                } else {
                    onClearCallback = null;
                }
                break;
            // Other keys go to ViewNode handling.
            default:
                super.blend(view, key, value);
        }
        AppMethodBeat.o(17729);
    }

    @DoricMethod
    public void hideKeyBoard() {
        AppMethodBeat.i(17734);
        ((LuxSearchBar) mView).hideKeyboard();
        AppMethodBeat.o(17734);
    }

    @DoricMethod
    public String getText() {
        AppMethodBeat.i(17736);
        // Returns the text currently typed into the EditText returned by getEditText.
        String text = ((LuxSearchBar) mView).getEditText().getText().toString();
        AppMethodBeat.o(17736);
        return text;
    }
}
