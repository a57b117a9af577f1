package com.elralix.ui.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's activities: sets the layout of getLayoutId, binds ButterKnife views (unless
 * a screen says not to) and registers with EventBus when asked, then calls initViews (whose default calls initView).
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isStatusBarVisible() || isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (useImmersiveStatusBar()) {
            // Content is laid out under a transparent status bar.
            getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            if (useButterKnife()) {
                unbinder = ButterKnife.bind(this);
            }
        }
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The layout set in onCreate; 0 sets none.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void initViews() {
        initView();
    }

    protected void initView() {
    }

    /**
     * Binds the @BindView fields (their _ViewBinding); a screen without bindings gets none.
     */
    protected boolean useButterKnife() {
        return true;
    }

    protected boolean useEventBus() {
        return false;
    }

    protected boolean isStatusBarVisible() {
        return true;
    }

    /**
     * Hides the status bar, like isStatusBarVisible returning false.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Whether content stays below the status bar. This base draws no status bar background, so
     * the answer is not acted on.
     */
    protected boolean fitsStatusBar() {
        return true;
    }

    /**
     * Keeps an Rx subscription until the screen is destroyed.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected boolean useImmersiveStatusBar() {
        return false;
    }

    /**
     * Whether the screen wants a toolbar. This base adds none, so the answer is not acted on.
     */
    protected boolean needToolbar() {
        return false;
    }

    /**
     * Whether a swipe from the edge may close the screen. This build has no swipe-back
     * gesture, so the answers are not acted on.
     */
    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return isSwipeEnabled();
    }
}
