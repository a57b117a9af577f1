/*
 * Callback receiving a named event together with two untyped values.
 */
package app.callback;

public interface EventCallback {
    void onEvent(String event, Object value1, Object value2);
}
