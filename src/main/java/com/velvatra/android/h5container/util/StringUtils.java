/*
 * Null-tolerant checks for empty and whitespace-only strings, fixed-width chunking of a string,
 * and null-skipping concatenation. split works out how many chunks are needed and hands that count
 * to splitInto, which cuts each chunk through substringSafe so that the last, shorter chunk is
 * clipped at the end of the string. Every method except concat brackets its body with
 * AppMethodBeat.i and AppMethodBeat.o under one id, and each of its return paths calls o first.
 */
package com.velvatra.android.h5container.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {


    public static boolean isEmpty(String str) {
        AppMethodBeat.i(80501);
        boolean empty = str == null || str.length() == 0;
        AppMethodBeat.o(80501);
        return empty;
    }

    public static boolean isNotEmpty(String str) {
        AppMethodBeat.i(80504);
        boolean notEmpty = !isEmpty(str);
        AppMethodBeat.o(80504);
        return notEmpty;
    }

    public static boolean isBlank(String str) {
        AppMethodBeat.i(80508);
        if (str == null || str.length() == 0) {
            AppMethodBeat.o(80508);
            return true;
        }
        int strLen = str.length();
        // Spaces, tabs and newlines count as blank. Character.isWhitespace does not count the
        // non-breaking space, so a string of those is not blank.
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                AppMethodBeat.o(80508);
                return false;
            }
        }
        AppMethodBeat.o(80508);
        return true;
    }

    public static boolean isNotBlank(String str) {
        AppMethodBeat.i(80510);
        boolean notBlank = !isBlank(str);
        AppMethodBeat.o(80510);
        return notBlank;
    }

    public static List<String> split(String content, int singleLength) {
        AppMethodBeat.i(80567);
        // The chunk count is the ceiling of length / singleLength. For "abcdefg" and 3, 7/3 is 2
        // with remainder 1, which gives 3 chunks: "abc", "def" and "g". An empty string gives an
        // empty list, and a singleLength of 0 throws ArithmeticException.
        int fullLoopCount = content.length() / singleLength;
        int splitCount = (content.length() % singleLength) != 0 ? fullLoopCount + 1 : fullLoopCount;
        List<String> fin = splitInto(content, singleLength, splitCount);
        AppMethodBeat.o(80567);
        return fin;
    }

    private static List<String> splitInto(String content, int singleLength, int splitCount) {
        AppMethodBeat.i(80577);
        List<String> finalList = new ArrayList();

        for (int i = 0; i < splitCount; ++i) {
            String s = substringSafe(content, i * singleLength, (i + 1) * singleLength);
            finalList.add(s);
        }

        AppMethodBeat.o(80577);
        return finalList;
    }

    private static String substringSafe(String content, int i, int j) {
        AppMethodBeat.i(80587);
        // split passes the ceiling count, so each start index stays below the length and split
        // never reaches the null branch. Only the end index of the last chunk can run past the
        // end, and it is clipped.
        if (i > content.length()) {
            AppMethodBeat.o(80587);
            return null;
        } else if (j > content.length()) {
            String sub = content.substring(i, content.length());
            AppMethodBeat.o(80587);
            return sub;
        } else {
            String sub = content.substring(i, j);
            AppMethodBeat.o(80587);
            return sub;
        }
    }

    /** The given parts joined in order; null parts are skipped. */
    public static String concat(String[] parts) {
        StringBuilder sb = new StringBuilder();
        // A null array gives an empty string instead of throwing.
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }
}
