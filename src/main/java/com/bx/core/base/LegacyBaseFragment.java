/*
 * Older base fragment without lazy loading. It runs initView before view creation and fires
 * onFirstVisible on the first resume only. It pauses and resumes Glide with user visibility after
 * the superclass hooks, and registers with EventBus in onCreate only if useEventBus is overridden
 * to return true.
 */
package com.bx.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.imageloader.glide.GlideApp;
import com.elralix.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * fragment基类
 */
@Deprecated
public abstract class LegacyBaseFragment extends BaseFragment {
    protected final String tag = getClass().getSimpleName();
    private boolean firstResume = true;

    private final io.reactivex.disposables.CompositeDisposable releasables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * 当前页面对用户可见时调用
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        GlideApp.with(this).resumeRequests();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        GlideApp.with(this).pauseRequests();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBusRegistered(true);
    }

    @Override
    public void addReleasable(io.reactivex.disposables.Disposable releasable) {
        releasables.add(releasable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onFirstVisible runs after super.onResume and only once per fragment instance, since the
        // flag is never reset.
        if (firstResume) {
            firstResume = false;
            onFirstVisible();
        }
    }

    @Override
    public void onDestroy() {
        setEventBusRegistered(false);
        releasables.clear();
        super.onDestroy();
    }

    private void setEventBusRegistered(final boolean shouldRegister) {
        if (!useEventBus()) {
            return;
        }
        if (shouldRegister) {
            // Registration is skipped when this fragment is already registered, so EventBus never
            // sees a duplicate.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * @return true 注册eventbus
     */
    @Override
    protected boolean useEventBus() {
        // Defaults to false, so neither onCreate nor onDestroy touches EventBus.
        return false;
    }

    public void initView() {
    }

    /**
     * 第一次Fragment显示时调用
     */
    public void onFirstVisible() {
    }
}
