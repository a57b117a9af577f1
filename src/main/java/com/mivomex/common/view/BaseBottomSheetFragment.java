/*
 * Base class for dialog fragments whose content comes from a layout resource: subclasses supply
 * getLayoutId and initViews, and may override the hooks for dim level, gravity, animation, width,
 * window flags and cancelling on an outside touch. onCreateView inflates and binds the layout,
 * onActivityCreated runs initViews and then notifies the optional LifecycleCallback, and onStart
 * applies the window settings once the dialog exists. On dismissal the disposable container is
 * cleared and the ElbeLiaUtil helpers run on the dialog and context.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.velvatra.lux.utils.DensityUtils;
import io.reactivex.disposables.CompositeDisposable;
import app.elbelia.ElbeLiaUtil;
import res.R;

public abstract class BaseBottomSheetFragment extends DialogFragment {

    protected View rootView;

    /**
     * Cleared, not disposed, in onDismiss, so it can still accept new disposables afterwards.
     */
    private final CompositeDisposable helper = new CompositeDisposable();

    private LifecycleCallback callback;

    protected Context context;

    @CallSuper
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        final Window win = getDialog().getWindow();
        if (win == null) {
            return;
        }
        final View decorView = win.getDecorView();
        // Clearing the decor padding lets the width from getDialogWidth reach edge to edge.
        decorView.setPadding(0, 0, 0, 0);
        win.setDimAmount(getDimAmount());
        win.setGravity(getGravity());
        win.setBackgroundDrawableResource(R.color.common_transparent);
        win.setWindowAnimations(getAnimationStyle());
        win.addFlags(getWindowFlags());

        // Only the width is overridden; the height stays as the window already had it.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = getDialogWidth();
        win.setAttributes(lp);
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // A window feature must be requested before content is set, which is why this happens
        // here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());

        rootView = inflater.inflate(getLayoutId(), viewGroup, false);
        // Binding needs the inflated root, so ButterKnife-bound views are usable from initViews
        // onward.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onViewReady, so a callback sees views that are already set up.
        initViews();
        if (callback != null) {
            callback.onViewReady();
        }
    }

    @Override
    public void dismiss() {
        // Skipped when the fragment has no activity or its activity is finishing;
        // dismissAllowingStateLoss avoids the saved-state check, and any exception is discarded.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ex) {
            }
        }
    }

    @CallSuper
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss message is read before super.onDismiss and is passed to recycleMessage only
        // after the other cleanup steps.
        final Object msg = ElbeLiaUtil.INSTANCE.readDialogField(this.getDialog(), "mDismissMessage");
        super.onDismiss(dialog);
        helper.clear();
        ElbeLiaUtil.INSTANCE.fixInputMethodLeak(context);
        ElbeLiaUtil.INSTANCE.fixDialogLeak(this.getDialog());
        ElbeLiaUtil.INSTANCE.recycleMessage(msg,"mDismissMessage");
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        if (callback != null) {
            callback.onViewDestroyed();
            // Cleared after notifying, so onViewDestroyed fires once for each callback that is
            // set.
            callback = null;
        }

        super.onDestroyView();
    }

    @StyleRes
    protected int getAnimationStyle() {
        return R.style.common_dialog_animation;
    }

    protected float getDimAmount() {
        return 0.2f;
    }

    /**
     * return dialog width
     */
    protected int getDialogWidth() {
        // default full width;
        return isLandscape() ? DensityUtils.getScreenHeight() : DensityUtils.getScreenWidth();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected abstract void initViews();

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isLandscape() {
        // Fragment resources need an attached host, so an unattached fragment reports portrait.
        if (!isAdded()) {
            return false;
        }

        Configuration cfg = getResources().getConfiguration();
        return cfg.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    public interface LifecycleCallback {

        default void onViewReady() {
        }

        default void onViewDestroyed() {
        }
    }
}
