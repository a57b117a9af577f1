/*
 * Formats phone-number input into space-separated groups, with spaces at indexes 3, 8 and 13 of
 * the text, such as "138 1234 5678". Each constructor attaches a SpacingTextWatcher whose fields
 * carry state across one edit. beforeTextChanged records the old length and space count.
 * onTextChanged copies the new text and decides whether to reformat. afterTextChanged rebuilds the
 * spacing, replaces the text and moves the cursor past any added spaces.
 */
package com.mt.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 实现手机号输入框空格
 */
public class MoblieEditText extends AppCompatEditText {

    public MoblieEditText(Context context) {
        super(context);
        AppMethodBeat.i(1108);
        addTextChangedListener(new SpacingTextWatcher());
        AppMethodBeat.o(1108);
    }

    public MoblieEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(1111);
        addTextChangedListener(new SpacingTextWatcher());
        AppMethodBeat.o(1111);
    }

    public MoblieEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(1112);
        addTextChangedListener(new SpacingTextWatcher());
        AppMethodBeat.o(1112);
    }

    /**
     * Caps a selection index at the text length and yields 0 for a null Editable; negative
     * positions are not raised here, so the caller clamps them first.
     */
    int clampSelection(Editable editable, int position) {
        AppMethodBeat.i(1115);
        if (null == editable) {
            AppMethodBeat.o(1115);
            return 0;
        }
        int result = Math.min(editable.length(), position);
        AppMethodBeat.o(1115);
        return result;
    }

    /**
     * Replaces the view's filters with one length limit that counts the inserted spaces too, so
     * eleven digits in three groups need 13.
     */
    public void setMaxLength(int length) {
        AppMethodBeat.i(1119);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        AppMethodBeat.o(1119);
    }

    class SpacingTextWatcher implements TextWatcher {

        int previousLength = 0;
        int currentLength = 0;
        boolean formatting = false;
        int cursor = 0;
        private final StringBuffer buffer = new StringBuffer();
        int spaceCount = 0;

        SpacingTextWatcher() {
            AppMethodBeat.i(2246);
            AppMethodBeat.o(2246);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            AppMethodBeat.i(2257);
            previousLength = charSequence.length();
            // The buffer is emptied so onTextChanged starts from this edit's text alone;
            // spaceCount keeps the old text's spaces for the cursor shift later.
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            spaceCount = 0;
            for (int index = 0; index < charSequence.length(); index++) {
                if (charSequence.charAt(index) == ' ') spaceCount++;
            }

            AppMethodBeat.o(2257);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            AppMethodBeat.i(2268);
            currentLength = charSequence.length();
            buffer.append(charSequence.toString());
            // Reformats only when the length changed, the text is longer than three characters and
            // no reformat is under way; typing a fourth digit into "138" gives 4 against 3.
            if (currentLength != previousLength && currentLength > 3 && !formatting) {
                formatting = true;
            } else {
                formatting = false;
            }

            AppMethodBeat.o(2268);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            AppMethodBeat.i(2305);
            if (formatting) {
                cursor = getSelectionEnd();

                int newSpaceCount = 0;
                for (int index = 0; index < buffer.length(); ) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else index++;
                }
                // The loop re-reads the growing length, so "13812345678" gets a space at 3 and
                // then at 8; index 13 is reached only past eleven digits.
                for (int index = 0; index < buffer.length(); index++) {
                    if (index == 3 || index == 8 || index == 13) {
                        buffer.insert(index, ' ');
                        newSpaceCount++;
                    }
                }
                // The cursor moves only by spaces added beyond the old count. Typing into "138"
                // gives "138 1", one space against none, so the cursor goes from 4 to 5. Deleting
                // the last digit of "138 1" leaves "138 ", rebuilt as "138", and cursor 4 is cut
                // to 3 below.
                if (newSpaceCount > spaceCount) {
                    cursor += (newSpaceCount - spaceCount);
                }
                char[] tmpArray = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tmpArray, 0);
                String str = buffer.toString();
                if (cursor > str.length()) {
                    cursor = str.length();
                } else if (cursor < 0) {
                    cursor = 0;
                }
                // setText fires the watcher again; that nested onTextChanged sees formatting still
                // true and clears it, so the nested afterTextChanged skips and nothing is
                // reformatted twice.
                setText(str);
                Editable newText = getText();
                Selection.setSelection(newText, clampSelection(newText, cursor));
                formatting = false;
            }

            AppMethodBeat.o(2305);
        }
    }
}
