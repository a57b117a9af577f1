/*
 * Stores properties in insertion order and converts them to a Java map on demand.
 */
package com.github.midatix.jscore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A script object: its properties by name; a missing property reads as null. */
public class JSObject extends JSValue {
    private final Map<String, JSValue> properties = new LinkedHashMap<>();

    @Override
    public JSType getJSType() {
        return JSType.Object;
    }

    @Override
    public Map<String, Object> value() {
        // Built fresh on each call, converting every property through its own value(); toString
        // relies on it too.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JSValue> e : properties.entrySet()) {
            map.put(e.getKey(), e.getValue().value());
        }
        return map;
    }

    public JSValue getProperty(String name) {
        JSValue value = properties.get(name);
        // A fresh JSNull on each miss, so a missing property and a stored JSNull read alike.
        return value == null ? new JSNull() : value;
    }

    public void setProperty(String name, JSValue value) {
        properties.put(name, value);
    }

    public Set<String> propertySet() {
        // A live view: removing a name from it removes the property.
        return properties.keySet();
    }

    @Override
    public String toString() {
        return value().toString();
    }
}
