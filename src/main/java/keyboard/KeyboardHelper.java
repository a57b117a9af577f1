/*
 * Gathers the LuxPanelViews under a root view and switches each of them against the soft keyboard.
 * build calls bind exactly once: bind collects the panels, sets a click listener on each panel's
 * trigger view, and measures the keyboard on every global layout. measureKeyboard keeps
 * keyboardHeight and keyboardShowing up to date, and toggle reads them. The listener is told when
 * a panel opens, when the keyboard opens and when hidePanel closes everything.
 */
package keyboard;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.velvatra.lux.component.keyboard.view.panel.LuxPanelView;

import java.util.ArrayList;
import java.util.List;

import panel.KeyboardPanelListener;

/**
 * Switches between the soft keyboard and the {@link LuxPanelView}s of a root view: a tap on a
 * panel's trigger view hides the keyboard and shows that panel, a second tap brings the keyboard
 * back. Panels take the keyboard's last height.
 */
public class KeyboardHelper {
    private static final String TAG = "KeyboardHelper";
    private final Window window;
    private final View rootView;
    private final KeyboardPanelListener listener;
    private final boolean logEnabled;
    private final List<LuxPanelView> panels = new ArrayList<>();
    /**
     * Keeps its last measured value after the keyboard closes. It is zero until the keyboard has
     * been seen open once.
     */
    private int keyboardHeight;
    private boolean keyboardShowing;

    private KeyboardHelper(Builder builder) {
        window = builder.window;
        rootView = builder.rootView;
        listener = builder.listener;
        logEnabled = builder.logEnabled;
    }

    private void bind(boolean hidePanels) {
        collectPanels(rootView);
        for (LuxPanelView panel : panels) {
            if (hidePanels) {
                panel.setVisibility(View.GONE);
            }
            // The trigger is looked up from the root. A panel whose trigger id is not found there
            // gets no click listener.
            View trigger = rootView.findViewById(panel.getBindingTriggerViewId());
            if (trigger != null) {
                trigger.setOnClickListener(v -> toggle(panel));
            }
        }
        // Measuring runs on every layout pass of the root view from now on, not just once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::measureKeyboard);
    }

    private void collectPanels(View view) {
        // A panel is added without visiting its children, so a panel nested inside another panel
        // is never collected.
        if (view instanceof LuxPanelView) {
            panels.add((LuxPanelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectPanels(group.getChildAt(i));
            }
        }
    }

    private void measureKeyboard() {
        View decor = window.getDecorView();
        android.graphics.Rect visible = new android.graphics.Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int covered = decor.getRootView().getHeight() - visible.bottom;
        // The keyboard counts as open when more than a fifth of the root height is covered. With a
        // 2000 px root and a visible bottom of 1200, covered is 800, which is above 400, so it is
        // showing and the height becomes 800. A bottom of 1900 covers only 100, so it is not
        // showing.
        boolean showing = covered > decor.getRootView().getHeight() / 5;
        if (showing) {
            keyboardHeight = covered;
        }
        // Panels are told only when the state flips. The listener hears only about the keyboard
        // opening.
        if (showing != keyboardShowing) {
            keyboardShowing = showing;
            for (LuxPanelView panel : panels) {
                panel.setKeyboardVisible(showing);
            }
            if (showing && listener != null) {
                listener.onShowKeyboard();
            }
        }
    }

    private void toggle(LuxPanelView panel) {
        log("toggle panel " + panel.getId());
        // A second tap on the same trigger closes the panel and asks for the keyboard back.
        if (panel.isPanelVisible()) {
            panel.setVisibility(View.GONE);
            showKeyboard();
            return;
        }
        // Only the tapped panel stays visible, so at most one panel shows at a time.
        for (LuxPanelView other : panels) {
            other.setVisibility(other == panel ? View.VISIBLE : View.GONE);
        }
        hideKeyboard();
        if (listener != null) {
            listener.onPanelShow(panel);
            int all = rootView.getHeight();
            int panelHeight = panel.getHeight();
            // For a 2000 px root and a 600 px panel this passes 1400, 2000, 600 and the last
            // keyboard height.
            listener.onPanelSizeChanged(panel, true, all - panelHeight, all, panelHeight, keyboardHeight);
        }
    }

    /** Hides every panel and the keyboard. */
    public void hidePanel() {
        for (LuxPanelView panel : panels) {
            panel.setVisibility(View.GONE);
        }
        hideKeyboard();
        if (listener != null) {
            listener.onHideAll();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        // Without a focused view no keyboard is requested, but the listener is still told.
        View focus = window.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, 0);
        }
        if (listener != null) {
            listener.onShowKeyboard();
        }
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static class Builder {
        private final Window window;
        private final View rootView;
        private KeyboardPanelListener listener;
        private boolean logEnabled;

        public Builder(Window window, View rootView) {
            this.window = window;
            this.rootView = rootView;
        }

        public Builder setListener(KeyboardPanelListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        /** Binds the panels of the root view; with {@code hidePanels} they start hidden. */
        public KeyboardHelper build(boolean hidePanels) {
            KeyboardHelper helper = new KeyboardHelper(this);
            // The helper is already bound when it is returned, so the caller never sees an unwired
            // instance.
            helper.bind(hidePanels);
            return helper;
        }
    }
}
