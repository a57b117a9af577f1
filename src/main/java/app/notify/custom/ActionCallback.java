/*
 * Callback contract receiving an action's type string and typed payload.
 */
package app.notify.custom;

public interface ActionCallback<T> {
    void onAction(String str, T t);
}
