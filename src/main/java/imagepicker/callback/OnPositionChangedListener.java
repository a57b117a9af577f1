/*
 * Callback carrying the new number of selected items after a selection change.
 */
package imagepicker.callback;

/**
 * 选中状态发生变化
 */
public interface OnPositionChangedListener {
    void onPositionChanged(int count);
}
