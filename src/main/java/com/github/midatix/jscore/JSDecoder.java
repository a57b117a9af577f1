/*
 * Holds one script value and hands it back either raw or as a string.
 */
package com.github.midatix.jscore;

/** Reads one value the script passed. */
public class JSDecoder {
    private final JSValue value;

    public JSDecoder(JSValue value) {
        this.value = value;
    }

    public JSValue decode() {
        return value;
    }

    public String string() {
        // Any non-string value, a number included, gives null rather than text.
        return value.isString() ? value.asString().value() : null;
    }
}
