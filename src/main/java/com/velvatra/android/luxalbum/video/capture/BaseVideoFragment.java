/*
 * Shared base for the capture fragments: it pauses and resumes Glide requests along with the base
 * fragment's image-loading hooks, and collects Rx disposables that onDestroy disposes together.
 * Subclasses get two hooks: onPreInflate runs just before the view is inflated, and onFirstResume
 * runs on the first resume only. EventBus registration is tried in onCreate and undone in
 * onDestroy, but it happens only when needsEventBus returns true.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.imageloader.glide.GlideApp;
import com.elralix.ui.base.BaseFragment;

public abstract class BaseVideoFragment extends BaseFragment {

    /**
     * getClass is resolved at runtime, so this is the concrete subclass's simple name, not this
     * base class's name.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Cleared on the first onResume so onFirstResume fires once per fragment instance; a recreated
     * fragment starts at true again.
     */
    private boolean firstResume = true;
    private final io.reactivex.disposables.CompositeDisposable callbacks = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void pauseImageLoading() {
        super.pauseImageLoading();
        GlideApp.with(this).pauseRequests();
    }

    @Override
    protected void resumeImageLoading() {
        super.resumeImageLoading();
        GlideApp.with(this).resumeRequests();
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
    public void addObserver(io.reactivex.disposables.Disposable disposable) {
        this.callbacks.add(disposable);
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

    /**
     * Tells the user the camera could not be opened (no permission, no camera, or it failed).
     */
    protected void showCameraError() {
        // getString needs the fragment to be attached to a context, so a detached fragment shows
        // no toast.
        if (getContext() != null) {
            app.toast.LuxToast.showToast(getString(com.velvatra.android.luxalbum.AlbumIds.string.cameraError));
        }
    }

    @Override
    public void onDestroy() {
        registerEventBus(false);
        callbacks.dispose();
        super.onDestroy();
    }

    /**
     * Does nothing unless needsEventBus is true. Registering checks isRegistered first, because
     * EventBus throws when the same subscriber is registered twice.
     */
    private void registerEventBus(boolean register) {
        if (!needsEventBus()) {
            return;
        }
        if (register) {
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

}
