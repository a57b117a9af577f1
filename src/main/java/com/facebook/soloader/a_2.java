/*
 * Opens and closes named Android trace sections, building the name from a prefix, an optional
 * middle part and a suffix.
 */
package com.facebook.soloader;

import android.os.Trace;

import com.bx.soraka.trace.core.AppMethodBeat;

import javax.annotation.Nullable;

class a_2 {
    public static void a(String str, @Nullable String str2, String str3) {
        AppMethodBeat.i(75746);
        String str4 = str + str2 + str3;
        // Trace section names are limited to 127 characters; shorten the middle part
        if (str4.length() > 127 && str2 != null) {
            // For example, a 10-character prefix and a 5-character suffix cut a 200-character
            // middle down to 112, giving exactly 127. A null middle is never shortened.
            str4 = str + str2.substring(0, 127 - str.length() - str3.length()) + str3;
        }
        Trace.beginSection(str4);
        AppMethodBeat.o(75746);
    }

    public static void a() {
        AppMethodBeat.i(75751);
        Trace.endSection();
        AppMethodBeat.o(75751);
    }
}
