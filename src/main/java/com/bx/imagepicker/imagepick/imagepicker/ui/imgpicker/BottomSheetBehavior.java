/*
 * Extends the Material bottom sheet behavior with a content type and a weakly held scrolling
 * child. from() finds the behavior attached to a CoordinatorLayout child and returns it typed as
 * this subclass.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

/**
 * The bottom sheet that holds the publish page's media picker.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {

    /** What the sheet holds. */
    public enum ContentUIType { ALBUM }

    private ContentUIType contentUIType;

    /** The sheet's content view whose scrolling goes with the sheet's drag (the picker's pages). */
    private WeakReference<View> scrollingChild;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Throws IllegalArgumentException unless the view's layout params are CoordinatorLayout's and
     * its behavior is this subclass, so a plain Material behavior is rejected too.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public void setContentUIType(ContentUIType type) {
        contentUIType = type;
    }

    public void setScrollingChild(View child) {
        // The child is held through a WeakReference, so the behavior does not keep the view alive.
        // Passing null clears it.
        scrollingChild = child == null ? null : new WeakReference<>(child);
    }

    public View getScrollingChild() {
        // Returns null both when no child was set and when the held view has been garbage
        // collected, so callers must check for null.
        return scrollingChild == null ? null : scrollingChild.get();
    }
}
