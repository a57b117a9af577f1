/*
 * Callback to show or hide the preview toolbars, implemented by PreviewActivity.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

/**
 * show/hide toolbars
 */
public interface PreviewToggleListener {

    void toggleToolbars();
}
