package com.velvatra.lux.widget.dialog.actionsheet;

/**
 * Told which item of the action sheet was tapped (its position in the list), and when its bottom
 * button confirms or the sheet is cancelled.
 */
public interface ActionSheetCallback {
    void onItemClick(int position);

    default void onConfirm() {
    }

    default void onCancel() {
    }
}
