/*
 * Base fragment that ties Glide request pausing to visibility and defers work to a one-time lazy
 * load. Each onResume runs onFirstVisible the first time only, then setUserVisible(true), then
 * onPageResume. onPause mirrors this with setUserVisible(false) and then onPagePause. EventBus
 * registration follows onCreate and onDestroy, but only when a subclass makes useEventBus return
 * true.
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
 * 懒加载的基类fragment
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected final String tag = getClass().getSimpleName();
    /**
     * 是否是第一次可见
     */
    private boolean firstResume = true;
    /**
     * 是否已经触发过懒加载,触发后就不需要再加载
     */
    private boolean lazyLoaded = false;

    private final io.reactivex.disposables.CompositeDisposable releasables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * 当前页面对用户可见时调用
     */
    @Override
    protected void onUserVisible() {
        GlideApp.with(this).resumeRequests();
    }

    @Override
    protected void onUserInvisible() {
        GlideApp.with(this).pauseRequests();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the superclass builds the view, so it cannot rely on the view that
        // is returned.
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBusRegistered(true);
    }

    public void initView() {
    }

    /**
     * 第一次Fragment显示时调用
     */
    public void onFirstVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            onFirstVisible();
        }
        setUserVisible(true);
        onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        setUserVisible(false);
        onPagePause();
    }

    /**
     * 设置用户可见性
     */
    protected void setUserVisible(boolean visible) {
        // On the first visible call, onFirstVisible has already run; then onLazyLoad runs, and the
        // flag blocks it on every later resume, while onUserVisible runs every time.
        if (visible) {
            if (!lazyLoaded) {
                lazyLoaded = true;
                onLazyLoad();
            }
            onUserVisible();
        } else {
            onUserInvisible();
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
            // The isRegistered check stops a second register call from reaching EventBus, which
            // rejects a subscriber that is already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否注册eventbus
     *
     * @return true 注册eventbus
     */
    @Override
    protected boolean useEventBus() {
        // Returning false here makes setEventBusRegistered a no-op in both directions.
        return false;
    }
}
