/*
 * Single-method callback notified with an int index.
 */
package app.listener;

public interface OnIndexChangedListener {
    
    void onIndexChanged(int index);
}
