package com.velvatra.android.luxalbum.video.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.imageloader.glide.GlideApp;
import com.elralix.ui.base.BaseFragment;

public abstract class BaseVideoFragment extends BaseFragment {

    protected final String tag = getClass().getSimpleName();

    private boolean firstResume = true;
    private final rm.a_2 callbacks = new rm.a_2();

    @Override
    protected void pauseImageLoading() {
        super.pauseImageLoading();
        GlideApp.with(this).l();
    }

    @Override
    protected void resumeImageLoading() {
        super.resumeImageLoading();
        GlideApp.with(this).i();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onPreInflate();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus(true);
    }


    public void onPreInflate() {
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    public void addObserver(rm.b_2 disposable) {
        this.callbacks.a(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            onFirstResume();
        }
    }

    public void onFirstResume() {
    }

    @Override
    public void onDestroy() {
        registerEventBus(false);
        callbacks.a();
        super.onDestroy();
    }

    private void registerEventBus(boolean register) {
        if (!needsEventBus()) {
            return;
        }
        if (register) {
            if (!org.greenrobot.eventbus.EventBus.a().b(this)) {
                org.greenrobot.eventbus.EventBus.a().a(this);
            }
        } else {
            org.greenrobot.eventbus.EventBus.a().c(this);
        }
    }

}
