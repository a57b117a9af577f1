/*
 * Builds its children in code: an EditText that takes the row's free width and a "×" clear view
 * after it, over one rounded GradientDrawable that the colour and border setters edit in place.
 * Every listener call goes through one nullable field, so an unset listener just skips the
 * callback.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.core.utils.SimpleTextWatcher;
import com.velvatra.lux.utils.DensityUtils2;

/**
 * The lux kit's search bar: a rounded box with a search field and a clear button; it reports
 * clicks, text changes, the keyboard's search action and clearing to its listener.
 */
public class LuxSearchBar extends LinearLayout {

    public interface SearchBarListener {
        void onSearchBarClick(LuxSearchBar searchBar);

        void onTextChanged(LuxSearchBar searchBar, EditText editText, Editable s);

        boolean onSearch(LuxSearchBar searchBar, EditText editText, Editable s);

        void onClear(LuxSearchBar searchBar, EditText editText);
    }

    private final GradientDrawable background = new GradientDrawable();
    private final EditText editText;
    private final TextView clearView;
    private int borderWidth;
    private int borderColor = Color.TRANSPARENT;
    private SearchBarListener listener;

    public LuxSearchBar(Context context) {
        this(context, null);
    }

    public LuxSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding only; the height comes from the layout and the field's wrap_content
        // height.
        int padding = DensityUtils2.dpToPx(12);
        setPadding(padding, 0, padding, 0);
        background.setCornerRadius(DensityUtils2.dpToPx(18));
        background.setColor(Color.parseColor("#F5F5F5"));
        setBackground(background);

        editText = new EditText(context);
        // With no background of its own, the field shows only the bar's rounded box.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Width 0 with weight 1 gives the field all the width the clear view leaves over.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearView = new TextView(context);
        clearView.setText("\u00d7");
        // The clear view starts hidden; the text watcher shows it once the field has text.
        clearView.setVisibility(GONE);
        addView(clearView);

        // This listener is on the bar itself, so it fires for taps that the children don't
        // consume.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onSearchBarClick(this);
            }
        });
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typing and also for setText, clearing included, so the clear view
                // always follows the field's length.
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onTextChanged(LuxSearchBar.this, editText, s);
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Either the keyboard's search action or an Enter key event counts as a search. The
            // method returns true only when a listener exists and reports the search handled;
            // otherwise the editor keeps its default handling.
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            return search && listener != null && listener.onSearch(this, editText, editText.getText());
        });
        clearView.setOnClickListener(v -> {
            // Clearing the text triggers the watcher first, so the listener gets onTextChanged
            // with empty text and the clear view hides before onClear runs.
            editText.setText("");
            if (listener != null) {
                listener.onClear(this, editText);
            }
        });
    }

    public void setSearchBarListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public void setBorderWidth(int borderWidth) {
        // A stroke needs both a width and a colour, so each setter re-applies the stroke with the
        // other's stored value. The colour starts transparent, so setting only a width shows no
        // border.
        this.borderWidth = borderWidth;
        background.setStroke(borderWidth, borderColor);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        background.setStroke(borderWidth, borderColor);
    }

    public void setBarBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextSize(float px) {
        // Unlike the 14 dp set in the constructor, this size is in pixels.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public EditText getEditText() {
        return editText;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token. Focus is cleared even when no input service is found.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
