/*
 * Text input that, depending on XML attributes, rejects single-space input and text containing
 * CJK, listed punctuation or fullwidth characters, and turns off the selection menu.
 * initAttributes reads maxLength, allowSpace and allowChinese once at construction and installs an
 * InputFilter chain. The filter code reads the two flags each time it runs. Both branches apply
 * the same space and Chinese checks, and a length limit is added only when maxLength is positive.
 */
package com.bx.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.core.R2;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.Character.UnicodeBlock;

public class FilterEditText extends AppCompatEditText{

    private final Context context;
    private boolean allowChinese;
    private boolean allowSpace;

    private void initAttributes(AttributeSet attrs) {
        AppMethodBeat.i(65648);

        // This uses the context field, so both constructors assign it before calling this method.
        TypedArray a = context.obtainStyledAttributes(attrs, R2.AttrStyleables.FilterEditText);
        // 0 is both the default and "no limit": only a positive value adds a LengthFilter.
        int maxLength = a.getInteger(R2.AttrStyleables.FilterEditText_maxLength, 0);
        allowSpace = a.getBoolean(R2.AttrStyleables.FilterEditText_allowSpace, false);
        allowChinese = a.getBoolean(R2.AttrStyleables.FilterEditText_allowChinese, false);

        if (maxLength > 0) {
            // Filters run in array order, so LengthFilter trims the insert first and the anonymous
            // filter then checks what is left.
            setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {
                    /**
                     * Return null to accept the original source as-is.
                     * Return an empty String to reject the input.
                     */
                    AppMethodBeat.i(65576);

                    // Rejects the insert only when the whole source equals one space, so a pasted
                    // "a b" passes this check.
                    if (!allowSpace && source.equals(" ")) {
                        AppMethodBeat.o(65576);
                        return "";
                    }

                    // The check reads the whole source, so one matching character rejects the
                    // entire insert: pasting "ab中" inserts nothing.
                    if (!allowChinese && containsChinese(source.toString())) {
                        AppMethodBeat.o(65576);
                        return "";
                    }

                    AppMethodBeat.o(65576);
                    return null;
                }
            }});
        } else {
            // Without a length limit, the only filter delegates to filter2, which repeats the same
            // two checks.
            setFilters(new InputFilter[] {(source, start, end, dest, dstart, dend) ->
                    filter2(source, start, end, dest, dstart, dend)});
        }

        // Together with turning off long click, this keeps the copy and paste selection menu from
        // appearing.
        setCustomSelectionActionModeCallback(new EmptyActionCallback());
        setLongClickable(false);
        AppMethodBeat.o(65648);
    }

    private CharSequence filter2(CharSequence source, int start, int end, Spanned dest,
                                 int dstart, int dend) {
        AppMethodBeat.i(65683);

        if (!allowSpace && source.equals(" ")) {
            AppMethodBeat.o(65683);
            return "";
        }

        if (!allowChinese && containsChinese(source.toString())) {
            AppMethodBeat.o(65683);
            return "";
        }

        // return the original source.
        AppMethodBeat.o(65683);
        return null;
    }

    public FilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(65612);
        this.context = context;
        initAttributes(attrs);
        AppMethodBeat.o(65612);
    }

    public FilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(65620);
        this.context = context;
        initAttributes(attrs);
        AppMethodBeat.o(65620);
    }


    /**
     * Counts a char as Chinese when its Unicode block is one of six: CJK unified ideographs, their
     * extension A, CJK compatibility ideographs, CJK symbols and punctuation, general punctuation,
     * and halfwidth and fullwidth forms. For example '中' and the em dash '—' give true, 'A' gives
     * false, and fullwidth 'Ａ' gives true.
     */
    public boolean isChineseChar(char ch) {
        AppMethodBeat.i(65664);
        UnicodeBlock ub = UnicodeBlock.of(ch);
        boolean isChinese = ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                ||ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                ||ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                ||ub == UnicodeBlock.GENERAL_PUNCTUATION
                ||ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                ||ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
        AppMethodBeat.o(65664);
        return isChinese;
    }


    /**
     * Stops at the first match, and an empty string gives false. Each char is one UTF-16 unit, so
     * the two halves of a surrogate pair fall outside the listed blocks.
     */
    public boolean containsChinese(String str) {
        AppMethodBeat.i(65673);
        boolean containsChinese = false;
        char[] ch = str.toCharArray();
        for(int i=0;i<str.length();i++){
            char c = ch[i];
            if(isChineseChar(c)){
                containsChinese = true;
                break;
            }
        }
        AppMethodBeat.o(65673);
        return containsChinese;
    }

    /**
     * Returning false from onCreateActionMode means no selection action mode is ever started.
     */
    private static class EmptyActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
