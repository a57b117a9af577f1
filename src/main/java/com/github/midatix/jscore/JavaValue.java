/*
 * Turns a Java value into the script-source text of a literal when constructed, and returns that
 * text unchanged afterwards.
 */
package com.github.midatix.jscore;

import org.json.JSONArray;
import org.json.JSONObject;

/** A value handed to the script: kept as its JSON text. */
public class JavaValue {
    private final String value;

    public JavaValue() {
        // The bare undefined literal, which no other constructor produces.
        this.value = "undefined";
    }

    public JavaValue(boolean value) {
        this.value = String.valueOf(value);
    }

    public JavaValue(long value) {
        this.value = String.valueOf(value);
    }

    public JavaValue(double value) {
        // Uses Java formatting: 1e10 becomes 1.0E10, and 2 becomes 2.0.
        this.value = String.valueOf(value);
    }

    public JavaValue(String value) {
        // quote escapes and wraps the text, so a"b becomes "a\"b". A null string gives the bare
        // null literal.
        this.value = value == null ? "null" : JSONObject.quote(value);
    }

    public JavaValue(JSONObject value) {
        this.value = value == null ? "null" : value.toString();
    }

    public JavaValue(JSONArray value) {
        this.value = value == null ? "null" : value.toString();
    }

    /** The value as script source text. */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
