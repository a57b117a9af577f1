/*
 * Owns the single floating debug view and places it into an activity's content frame. show creates
 * and attaches it once. attachToActivity and detachFromActivity move that same view between
 * screens, keeping it in floatView while it is detached. dismiss removes and drops it on the main
 * thread. isFloatWindowEnabled reads the stored on/off switch, which defaults to on.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import com.velvatra.debugservice.DebugService;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.bx.soraka.trace.core.AppMethodBeat;

import debugprefs.PrefsStore;

/**
 * @describe FloatingWindowManager
 */
public class FloatingWindowManager {

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile FloatingWindowManager instance = null;
    /**
     * At most one view exists; null means it was never created or has been dismissed.
     */
    private EnFloatingView floatView;

    public static FloatingWindowManager getInstance() {
        AppMethodBeat.i(99720);
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        AppMethodBeat.o(99720);
        return instance;
    }

    private FloatingWindowManager() {
    }

    /**
     * 消失
     */
    public FloatingWindowManager dismiss() {
        AppMethodBeat.i(99724);
        // Posted to the main looper so dismiss can be called from any thread. The view is still
        // set when this method returns and goes away only once the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(99705);
                if (null == floatView) {
                    AppMethodBeat.o(99705);
                    return;
                }
                // The view is removed only if it is attached to a window, but the reference is
                // cleared either way.
                if (ViewCompat.isAttachedToWindow(floatView)) {
                    if (floatView.getParent() != null) {
                        ((ViewGroup) floatView.getParent()).removeView(floatView);
                    }
                }
                floatView = null;
                AppMethodBeat.o(99705);
            }
        });
        AppMethodBeat.o(99724);
        return this;
    }

    private void createAndAttach(Activity activity) {
        AppMethodBeat.i(99731);
        // Locked so two callers cannot each create a view. If one already exists nothing happens,
        // so show does not move it to a new activity.
        synchronized (this) {
            if (floatView == null) {
                // Built on the application context so the view holds no reference to the activity
                // that first showed it.
                Context applicationContext = activity.getApplicationContext();
                floatView = new EnFloatingView(applicationContext);
                // A tap on the window opens the debug menu.
                floatView.setOnClickListener(v -> DebugService.getInstance().openDebugPanel());
                FrameLayout.LayoutParams params = createLayoutParams();
                floatView.setLayoutParams(params);
                FrameLayout contentLayout = findContentLayout(activity);
                addViewToLayout(contentLayout, floatView);
            }
        }
        AppMethodBeat.o(99731);
    }

    /**
     * Create floating view in the current application
     */
    public FloatingWindowManager show(Activity activity) {
        AppMethodBeat.i(99733);
        createAndAttach(activity);
        AppMethodBeat.o(99733);
        return this;
    }

    /**
     * Attach {@link #floatView} to another activity
     */
    public FloatingWindowManager attachToActivity(Activity activity) {
        AppMethodBeat.i(99735);
        FrameLayout contentLayout = findContentLayout(activity);
        attachToLayout(contentLayout);
        AppMethodBeat.o(99735);
        return this;
    }

    /**
     * Attach {@link #floatView} to another layout
     */
    public FloatingWindowManager attachToLayout(FrameLayout layout) {
        AppMethodBeat.i(99740);
        if (layout == null || floatView == null) {
            AppMethodBeat.o(99740);
            return this;
        }
        // Already in this layout, so there is nothing to do.
        if (floatView.getParent() == layout) {
            AppMethodBeat.o(99740);
            return this;
        }
        // A view may have only one parent and addView throws if it still has one, so it leaves the
        // old parent first.
        if (floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        layout.addView(floatView);
        AppMethodBeat.o(99740);
        return this;
    }

    /**
     * Detach {@link #floatView} from previous activity, and store it in memory for next attach
     */
    public FloatingWindowManager detachFromActivity(Activity activity) {
        AppMethodBeat.i(99743);
        FrameLayout contentLayout = findContentLayout(activity);
        detachFromLayout(contentLayout);
        AppMethodBeat.o(99743);
        return this;
    }

    /**
     * Detach {@link #floatView} from previous layout
     */
    public FloatingWindowManager detachFromLayout(FrameLayout layout) {
        AppMethodBeat.i(99746);
        // The view stays in floatView after removal, ready for the next attachToLayout.
        if (floatView != null && layout != null && ViewCompat.isAttachedToWindow(floatView)) {
            layout.removeView(floatView);
        }
        AppMethodBeat.o(99746);
        return this;
    }

    private void addViewToLayout(FrameLayout container, EnFloatingView view) {
        AppMethodBeat.i(99758);
        if (view == null || container == null) {
            AppMethodBeat.o(99758);
            return;
        }
        container.addView(view);
        AppMethodBeat.o(99758);
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        AppMethodBeat.i(99760);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom-start corner. setMargins takes pixels, so 13 left and 56 bottom are raw pixel
        // values, and the top and right margins keep their defaults.
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        layoutParams.setMargins(13, layoutParams.topMargin, layoutParams.rightMargin, 56);
        AppMethodBeat.o(99760);
        return layoutParams;
    }

    /**
     * Returns the content layout of the activity, or null if it cannot be found.
     */
    private FrameLayout findContentLayout(Activity activity) {
        AppMethodBeat.i(99776);
        if (activity == null) {
            AppMethodBeat.o(99776);
            return null;
        }
        FrameLayout layout;
        try {
            // The content id names the FrameLayout that holds the activity's views. Any exception
            // here is printed and null is returned, which the attach and detach methods treat as
            // nothing to do.
            layout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            AppMethodBeat.o(99776);
            return layout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(99776);
        return null;
    }

    public boolean isFloatWindowEnabled() {
        AppMethodBeat.i(99779);
        // Defaults to true, so the switch counts as on until false is stored.
        boolean enable = PrefsStore.getBoolean("float_window_switch", true);
        AppMethodBeat.o(99779);
        return enable;
    }
}
