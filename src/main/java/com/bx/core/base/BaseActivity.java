/*
 * Base activity that calls initView right after creation, fires onFirstResume once on the first
 * resume, pauses and resumes Glide image requests along with the activity, and turns the event bus
 * off by default.
 */
package com.bx.core.base;

import android.os.Build;
import android.os.Bundle;

import com.app.imageloader.glide.GlideApp;
import com.elralix.ui.base.BaseAppCompatActivity;

/**
 * 基类activity
 */
@Deprecated
public abstract class BaseActivity extends BaseAppCompatActivity {
    public static final String TAG = "BaseActivity";

    //是否是第一次resume
    private boolean firstResume = true;
    private final io.reactivex.disposables.CompositeDisposable releasables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onBackPressed() {
        // Once fragment state is saved, the superclass back handling is skipped and the activity
        // finishes directly; on Lollipop and later, finishAfterTransition lets an exit transition
        // play first.
        if (getSupportFragmentManager().isStateSaved()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlideApp.with(this).resumeRequests();
        // The flag is never reset, so onFirstResume runs once per instance, and only after Glide
        // requests have resumed.
        if (firstResume) {
            firstResume = false;
            onFirstResume();
        }
    }

    @Override
    protected void onPause() {
        GlideApp.with(this).pauseRequests();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releasables.clear();
        super.onDestroy();
    }

    public void initView() {
    }

    /**
     * Shows the title of the screen.
     */
    protected void setToolbarTitle(CharSequence title) {
        setTitle(title);
    }

    /**
     * 第一次activity显示时调用
     */
    public void onFirstResume() {
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }
}
