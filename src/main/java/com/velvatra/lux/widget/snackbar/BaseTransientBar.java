package com.velvatra.lux.widget.snackbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;

/**
 * Base of the lux transient bars: Material's transient bottom bar (show, dismiss, duration,
 * swipe, callbacks with its dismiss events).
 */
public abstract class BaseTransientBar<B extends BaseTransientBar<B>> extends BaseTransientBottomBar<B> {

    protected BaseTransientBar(@NonNull ViewGroup parent, @NonNull View content, @NonNull ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    /**
     * Told when a bar is shown and dismissed; the dismiss event says why (swipe, action, timeout,
     * manual, consecutive).
     */
    public abstract static class BaseCallback<B> extends BaseTransientBottomBar.BaseCallback<B> {
    }
}
