/*
 * Provides text checks: a whole-string regex match, a test that every character lies in the basic
 * CJK ideograph range, and a character scan that flags text containing emoji-like code points.
 * isChineseText delegates to matchesPattern, which treats null or empty input as a non-match.
 */
package com.bx.timeline.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.regex.Pattern;

/**
 * timeline - utils
 * desc   : 正则表达式工具类
 */
public class PatternUtils {

    /**
     * 判断输入字符转是否为汉字
     * @param str 输入的字符串
     * @return 是否为汉字 -true 表示匹配, false 不匹配
     */
    public static boolean isChineseText(final CharSequence str) {
        AppMethodBeat.i(17778);
        // Anchored with ^ and $ and using +, so the whole string must be ideographs in
        // U+4E00–U+9FA5; a single space or Latin letter makes the result false.
        String chinesePattern = "^[\\u4e00-\\u9fa5]+$";
        boolean isChinese = matchesPattern(chinesePattern, str);
        AppMethodBeat.o(17778);
        return isChinese;
    }

    /**
     * 直接使用字符调用 正则表达式工具类, 匹配或不匹配,
     * @param regex 编译使用的正则表达式。
     * @param input 输入的字符串
     * @return true 匹配 false 不匹配
     */
    public static boolean matchesPattern(String regex, CharSequence input) {
        AppMethodBeat.i(17783);
        // Short-circuits so null and empty input return false before the regex runs;
        // Pattern.matches compiles the pattern again on every call.
        boolean isValid = input != null && input.length() > 0 && Pattern.matches(regex, input);
        AppMethodBeat.o(17783);
        return isValid;
    }

    /**
     * 是否包含表情文本
     * @param text 输入是否包含表情的字符串
     * @return true 包含 false 不包含
     */
    public static boolean containsEmoji(String text) {
        AppMethodBeat.i(17805);
        boolean containsEmoji = false;
        try {
            int length = text.length();
            for (int i = 0; i < length; i++) {
                char hs = text.charAt(i);
                // A high surrogate starts a supplementary character, so the next char is read as
                // its low surrogate to rebuild the code point.
                if (0xd800 <= hs && hs <= 0xdbff) {
                    // The next char is read only if one exists; a lone high surrogate at the end
                    // is passed over.
                    if (text.length() > 1 && i < text.length() - 1) {
                        char ls = text.charAt(i + 1);
                        // UTF-16 decoding: for the pair D83D DE00, (0x3D * 0x400) + 0x200 +
                        // 0x10000 = 0x1F600.
                        int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00) + 0x10000;
                        // Only supplementary code points from 0x1D000 to 0x1F77F count; one
                        // outside it, such as 0x1F900, is not flagged.
                        if (0x1d000 <= uc && uc <= 0x1f77f) {
                            containsEmoji = true;
                            break;
                        }
                    }
                } else {
                    // non surrogate
                    if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
                        containsEmoji = true;
                        break;
                    } else if (0x2b05 <= hs && hs <= 0x2b07) {
                        containsEmoji = true;
                        break;
                    } else if (0x2934 <= hs && hs <= 0x2935) {
                        containsEmoji = true;
                        break;
                    } else if (0x3297 <= hs && hs <= 0x3299) {
                        containsEmoji = true;
                        break;
                    } else if (hs == 0xa9 || hs == 0xae || hs == 0x303d
                            || hs == 0x3030 || hs == 0x2b55 || hs == 0x2b1c
                            || hs == 0x2b1b || hs == 0x2b50) {
                        containsEmoji = true;
                        break;
                    }
                    // A following 0x20E3 combining mark flags the current character whatever it
                    // is, so a digit followed by 0x20E3 counts.
                    if (text.length() > 1 && i < text.length() - 1) {
                        char ls = text.charAt(i + 1);
                        if (ls == 0x20e3) {
                            containsEmoji = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(17805);
        return containsEmoji;
    }

}
