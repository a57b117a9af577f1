package com.github.midatix.jscore;

/**
 * A value that came from the script side: null, a boolean, a number, a string, an object, an
 * array or an array buffer. Each as* method casts to the subtype its is* method tests for.
 */
public abstract class JSValue {

    public enum JSType {
        Null, Boolean, Number, String, Object, Array, ArrayBuffer
    }

    public abstract JSType getJSType();

    /** The plain Java value: null, Boolean, Double, String, a map, an array or bytes. */
    public abstract Object value();

    public boolean isNull() {
        return getJSType() == JSType.Null;
    }

    public boolean isBoolean() {
        return getJSType() == JSType.Boolean;
    }

    public boolean isNumber() {
        return getJSType() == JSType.Number;
    }

    public boolean isString() {
        return getJSType() == JSType.String;
    }

    public boolean isObject() {
        return getJSType() == JSType.Object;
    }

    public boolean isArray() {
        return getJSType() == JSType.Array;
    }

    public boolean isArrayBuffer() {
        return getJSType() == JSType.ArrayBuffer;
    }

    public JSBoolean asBoolean() {
        return (JSBoolean) this;
    }

    public JSNumber asNumber() {
        return (JSNumber) this;
    }

    public JSString asString() {
        return (JSString) this;
    }

    public JSObject asObject() {
        return (JSObject) this;
    }

    public JSArray asArray() {
        return (JSArray) this;
    }

    public JSArrayBuffer asArrayBuffer() {
        return (JSArrayBuffer) this;
    }

    public Object toJavaObject() {
        return value();
    }
}
