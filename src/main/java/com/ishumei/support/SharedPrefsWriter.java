/*
 * Writes one int, long or string-set value under a key into the given SharedPreferences, each call
 * opening its own editor and finishing it with apply.
 */
package com.ishumei.support;

import android.content.SharedPreferences;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Set;

public class SharedPrefsWriter {

    public static void putInt(SharedPreferences sharedPrefs, String key, int value) {
        AppMethodBeat.i(109431);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure, so a read right after already sees the new value.
        editor.apply();
        AppMethodBeat.o(109431);
    }

    public static void putLong(SharedPreferences sharedPrefs, String key, long value) {
        AppMethodBeat.i(109435);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(key, value);
        editor.apply();
        AppMethodBeat.o(109435);
    }

    public static void putStringSet(SharedPreferences sharedPrefs, String key, Set<String> values) {
        AppMethodBeat.i(109437);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putStringSet(key, values);
        editor.apply();
        AppMethodBeat.o(109437);
    }
}
