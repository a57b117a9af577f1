/*
 * Wraps a primitive boolean, reporting JSType.Boolean and boxing the value on value(); toString
 * gives true or false.
 */
package com.github.midatix.jscore;

public class JSBoolean extends JSValue {
    private final boolean value;

    public JSBoolean(boolean value) {
        this.value = value;
    }

    @Override
    public JSType getJSType() {
        return JSType.Boolean;
    }

    @Override
    public Boolean value() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
