/*
 * Stores every script number as a double and offers narrowing casts to int, long and float.
 */
package com.github.midatix.jscore;

public class JSNumber extends JSValue {
    private final double value;

    public JSNumber(double value) {
        this.value = value;
    }

    @Override
    public JSType getJSType() {
        return JSType.Number;
    }

    @Override
    public Double value() {
        return value;
    }

    public int toInt() {
        // Java narrowing: fractions truncate toward zero, NaN gives 0, and values past the int
        // range clamp, so 3e10 gives Integer.MAX_VALUE.
        return (int) value;
    }

    public long toLong() {
        return (long) value;
    }

    public float toFloat() {
        return (float) value;
    }

    public double toDouble() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
