/*
 * Callback a preview page uses to ask its host to toggle toolbars.
 */
package com.velvatra.android.luxalbum.ui.preview;

public interface PreviewListener {
    void onToggleToolbar();
}
