/*
 * Callbacks a picker uses to report a selection, position, cancellation or crop.
 */
package com.bx.album.ui;

public interface PickCallback {
    void onSelected(String path);

    void onSelectedAt(String path, int position);

    void onCancel();

    void onCropped(CropParam param, boolean finish);
}
