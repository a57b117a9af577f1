/*
 * Represents a script null: value() returns Java null, while toString gives the text null.
 */
package com.github.midatix.jscore;

/** The script's null (and undefined). */
public class JSNull extends JSValue {
    @Override
    public JSType getJSType() {
        return JSType.Null;
    }

    @Override
    public Object value() {
        return null;
    }

    @Override
    public String toString() {
        return "null";
    }
}
