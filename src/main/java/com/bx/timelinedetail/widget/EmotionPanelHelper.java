/*
 * Watches global layouts of the activity's decor view and infers whether the soft keyboard is open
 * from how much of the window's bottom is hidden. Only changes of that state reach the listener:
 * opening calls onRequestKeyboard and closing calls onClosePanel. release unregisters the layout
 * listener and drops the view and listener references.
 */
package com.bx.timelinedetail.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the soft keyboard of an activity for the emotion panel: when the keyboard comes up the
 * panel yields to it ({@link EmotionPanelListener#onRequestKeyboard}), and when it goes down the
 * panel may close ({@link EmotionPanelListener#onClosePanel}).
 */
public class EmotionPanelHelper {
    private View decorView;
    private EmotionPanelListener listener;
    private boolean keyboardShown;
    /**
     * One instance is kept in a field so that release removes exactly the listener that was added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;

    public interface EmotionPanelListener {
        void onRequestKeyboard();

        void onClosePanel();
    }

    /**
     * With a null activity nothing is registered and decorView stays null.
     */
    public EmotionPanelHelper(Activity activity) {
        if (activity != null) {
            decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void setListener(EmotionPanelListener listener) {
        this.listener = listener;
    }

    private void onLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        // The keyboard counts as shown when more than a fifth of the root height lies below the
        // visible frame. Example: root 2000 px, visible bottom 1200 px gives 800 > 400, so shown;
        // a visible bottom of 1900 gives 100, so not shown.
        boolean shown = height - visible.bottom > height / 5;
        // Repeated layouts in the same state are ignored. keyboardShown starts false, so a first
        // layout with the keyboard closed reports nothing.
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener != null) {
            if (shown) {
                listener.onRequestKeyboard();
            } else {
                listener.onClosePanel();
            }
        }
    }

    public void release() {
        // A second call finds decorView null and only clears the listener.
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView = null;
        }
        listener = null;
    }
}
