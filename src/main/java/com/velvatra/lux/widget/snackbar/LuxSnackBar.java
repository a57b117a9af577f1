package com.velvatra.lux.widget.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.ContentViewCallback;

/**
 * A transient bar around a custom view, shown inside a holder the caller places on screen.
 */
public final class LuxSnackBar extends BaseTransientBar<LuxSnackBar> {

    private LuxSnackBar(@NonNull ViewGroup parent, @NonNull View content) {
        super(parent, content, new ContentViewCallback() {
            @Override
            public void animateContentIn(int delay, int duration) {
            }

            @Override
            public void animateContentOut(int delay, int duration) {
            }
        });
    }

    /**
     * Inflates the bar's content from layoutId with the holder's layout params, not yet attached.
     */
    public static View createView(@NonNull ViewGroup holder, int layoutId) {
        return LayoutInflater.from(holder.getContext()).inflate(layoutId, holder, false);
    }

    /**
     * duration is a length in ms or one of the LENGTH_ constants (0 long, -1 short, -2 until
     * dismissed). A top-anchored bar fades in and out instead of sliding from the bottom edge.
     */
    public static LuxSnackBar make(@NonNull ViewGroup holder, @NonNull View content, int duration, boolean topAnchored) {
        DesignThemeChecker.checkAppCompatTheme(holder.getContext());
        LuxSnackBar bar = new LuxSnackBar(holder, content);
        bar.setDuration(duration);
        if (topAnchored) {
            bar.setAnimationMode(ANIMATION_MODE_FADE);
        }
        return bar;
    }
}
