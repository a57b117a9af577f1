/*
 * An InputFilter that caps text length, counting double-width characters as 2 and all others as 1.
 * filter measures the existing text without the range being replaced. It then accepts the whole
 * insertion, rejects it, or cuts it to what fits, and tells the optional LengthListener which case
 * happened. countDisplayLength and isDoubleWidthChar do the measuring.
 */
package com.bx.core.utils;

import android.text.InputFilter;
import android.text.Spanned;

import com.bx.soraka.trace.core.AppMethodBeat;

public class LengthLimitFilter extends InputFilter.LengthFilter {

    private final int maxLength;
    private LengthListener listener;

    public LengthLimitFilter(int max) {
        super(max);
        maxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        AppMethodBeat.i(74339);
        CharSequence oldStr = dest.subSequence(dstart, dend);
        int oldStrLength = countDisplayLength(oldStr.toString()); // 被取代的字长度
        int destLength = countDisplayLength(dest.toString());
        int sourcelength = countDisplayLength(source.subSequence(start, end).toString());
        // canUseLen is the room left after the replacement. Example: max 10, dest "abcd" (4) and
        // replacing "cd" (2) leave 10-(4-2)=8 units. Inserting two CJK characters (4 units) then
        // fits, and null keeps the source unchanged.
        int canUseLen = maxLength - (destLength - oldStrLength);

        if (canUseLen <= 0) {
            if (listener != null) {
                listener.onLimitReached();
            }
            AppMethodBeat.o(74339);
            return "";
        }
        if (canUseLen >= sourcelength) {
            //可以通过
            if (listener != null) {
                listener.onInputAccepted();
            }
            AppMethodBeat.o(74339);
            return null;
        }
        // Counts how many source characters fit. Example: with 3 units left and a source of two
        // CJK characters, the first reaches 2 and is kept, but the second reaches 4 > 3, so one
        // character is returned.
        int lenTemp = 0;
        int count = 0;

        for (int i = start; i <= end; i++) {

            if (isDoubleWidthChar(source.charAt(i))) {
                lenTemp += 2;
            } else {
                lenTemp += 1;
            }
            if (lenTemp > canUseLen) {
                break;
            }
            count += 1;
        }
        if (listener != null) {
            listener.onLimitReached();
        }
        CharSequence retC = source.subSequence(start, start + count);
        AppMethodBeat.o(74339);
        return retC;
    }


    /**
     * 判断字符串是否为null或长度为0
     *
     * @param str 字符串
     * @return true 表示 空
     */
    public static boolean isEmptyString(String str) {
        AppMethodBeat.i(74347);
        boolean isEmpty = str == null || "".equals(str);
        AppMethodBeat.o(74347);
        return isEmpty;
    }

    /**
     * 正确计算输入框字符长度的方法，区别于str.length()
     *
     * @param text 输入框字符串
     * @return 双宽字符按 2 计的长度
     */
    public static int countDisplayLength(String text) {
        AppMethodBeat.i(74352);
        if (isEmptyString(text)) {
            AppMethodBeat.o(74352);
            return 0;
        }
        int textLength = text.length();
        // Starts from the char count and adds 1 for each double-width char; for example, "ab中" is
        // 3 chars + 1 = 4.
        for (int i = 0; i < text.length(); i++) {
            if (isDoubleWidthChar(text.charAt(i))) {
                textLength++;
            }
        }
        AppMethodBeat.o(74352);
        return textLength;
    }


    /**
     * Any char outside 0x20–0x7F counts double, control characters included, except newline and
     * the range 0xFF61–0xFF9F.
     */
    public static boolean isDoubleWidthChar(char c) {
        return (c < 0x20 || c > 0x7F) && (c<0xFF61 || c>0xFF9F) && c != '\n' ;
    }

    public interface LengthListener {
        void onLimitReached();

        void onInputAccepted();
    }
}
