/*
 * Every constructor goes through attachHost, which resolves a context from the host and then
 * builds the popup in initView. createContentView is called from the base constructor, so a
 * subclass's own fields assigned in its constructor are not yet set when it runs. showPopup either
 * drops the popup below a given view or centres it by gravity on the host's window. The popup is
 * focusable with a transparent background, and outside-touch dismissal can be changed later
 * through setDismissOnOutsideTouch.
 */
package com.velvatra.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

/**
 * Popup over a host (activity context, dialog or fragment) whose content the subclass creates in
 * createContentView. A width or height of 0 takes the content layout's own size.
 */
public abstract class BasePopupWindow {
    private Context context;
    private Object host;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Used only when the popup is shown on the host window rather than below a view.
     */
    private int popupGravity = Gravity.CENTER;
    /**
     * Field initializers run before the constructor body, so initView sees true here.
     */
    private boolean dismissOnOutsideTouch = true;

    public BasePopupWindow(Context context) {
        this(context, 0, 0);
    }

    public BasePopupWindow(Context context, int width, int height) {
        attachHost(context, width, height);
    }

    public BasePopupWindow(Dialog dialog) {
        this(dialog, 0, 0);
    }

    public BasePopupWindow(Dialog dialog, int width, int height) {
        attachHost(dialog, width, height);
    }

    public BasePopupWindow(Fragment fragment) {
        this(fragment, 0, 0);
    }

    public BasePopupWindow(Fragment fragment, int width, int height) {
        attachHost(fragment, width, height);
    }

    /**
     * A Fragment host must already be attached, or requireContext throws IllegalStateException.
     * Any other host is cast to Context.
     */
    void attachHost(Object target, int width, int height) {
        host = target;
        if (target instanceof Dialog) {
            context = ((Dialog) target).getContext();
        } else if (target instanceof Fragment) {
            context = ((Fragment) target).requireContext();
        } else {
            context = (Context) target;
        }
        initView(width, height);
    }

    void initView(int width, int height) {
        contentView = createContentView();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // An explicit size wins; otherwise the content's own layout params are used, else
        // WRAP_CONTENT. For example, width 0 with params width MATCH_PARENT (-1) gives -1, and
        // params null gives WRAP_CONTENT.
        int w = width != 0 ? width : params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = height != 0 ? height : params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The last argument makes the popup focusable from the start.
        popupWindow = new PopupWindow(contentView, w, h, true);
        // The background is transparent, so only the content view's own drawing shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(dismissOnOutsideTouch);
    }

    public abstract View createContentView();

    /** Inflates a layout keeping its root layout parameters (for the popup's size). */
    public View inflateView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public Context getContext() {
        return context;
    }

    public void setDismissOnOutsideTouch(boolean dismiss) {
        dismissOnOutsideTouch = dismiss;
        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(dismiss);
            // A focusable popup takes outside touches as a dismiss; it stays focusable only when
            // those may dismiss it.
            popupWindow.setFocusable(dismiss);
        }
    }

    public void setPopupGravity(int gravity) {
        popupGravity = gravity;
    }

    public void showPopup() {
        showPopup(null, true);
    }

    /**
     * With no target the host's window is the anchor. If there is no anchor, or no popup yet,
     * nothing is shown.
     */
    void showPopup(View target, boolean animated) {
        View anchor = target != null ? target : hostView();
        if (anchor == null || popupWindow == null) {
            return;
        }
        if (target != null) {
            popupWindow.showAsDropDown(target);
        } else {
            popupWindow.showAtLocation(anchor, popupGravity, 0, 0);
        }
    }

    /**
     * Returns the Dialog's decor view, else the Fragment's view, else the decor view of the
     * Activity reached by unwrapping the context. It returns null for a non-Activity context such
     * as the application context.
     */
    private View hostView() {
        if (host instanceof Dialog && ((Dialog) host).getWindow() != null) {
            return ((Dialog) host).getWindow().getDecorView();
        }
        if (host instanceof Fragment && ((Fragment) host).getView() != null) {
            return ((Fragment) host).getView();
        }
        Context c = context;
        // For example, a ContextThemeWrapper around an Activity is unwrapped until the Activity is
        // reached.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? ((Activity) c).getWindow().getDecorView() : null;
    }

    /**
     * Dismisses only a showing popup, so repeated calls are harmless.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
