/*
 * Wraps a Java string; value() and toString both return it unchanged, null included.
 */
package com.github.midatix.jscore;

public class JSString extends JSValue {
    private final String value;

    public JSString(String value) {
        this.value = value;
    }

    @Override
    public JSType getJSType() {
        return JSType.String;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
