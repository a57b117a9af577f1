/*
 * Holds script values in a fixed array and converts them to Java on demand.
 */
package com.github.midatix.jscore;

/** A script array. */
public class JSArray extends JSValue {
    private final JSValue[] values;

    public JSArray(JSValue[] values) {
        this.values = values;
    }

    @Override
    public JSType getJSType() {
        return JSType.Array;
    }

    /** The elements as plain Java values. */
    @Override
    public Object[] value() {
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            // Converts each element through its own value(), so nested arrays and objects become
            // nested Java arrays and maps.
            result[i] = values[i].value();
        }
        return result;
    }

    @Override
    public Object[] toJavaObject() {
        return value();
    }

    public int size() {
        return values.length;
    }

    public JSValue get(int index) {
        return values[index];
    }

    public JSValue[] toArray() {
        // A shallow copy: the array is new, but the elements are shared.
        return values.clone();
    }

    /** The elements as ints; every element must be a number. */
    public int[] toIntArray() {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // asNumber throws ClassCastException for non-numbers, and toInt truncates, so 2.7
            // gives 2.
            result[i] = values[i].asNumber().toInt();
        }
        return result;
    }
}
