/*
 * Gives fragments a fixed setup sequence and a visibility signal that combines the resume state
 * with show/hide. onCreateView inflates the layout, onViewCreated binds and runs the init hooks,
 * and onResume/onPause and onHiddenChanged fire onUserVisible or onUserInvisible only when the
 * other condition also holds, so a page is never reported twice for one change.
 */
package com.elralix.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: inflates getLayoutId into rootView, binds its ButterKnife views, then runs initViewModel,
 * initViews (default: initView) and observeData; reports being shown and hidden through
 * onUserVisible/onUserInvisible; holds subscriptions until destroyed.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected View rootView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering the same fragment twice, which EventBus
        // rejects with an exception.
        if (needsEventBus() && !EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException ignored) {
                // a fragment with no @Subscribe method
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            // rootView stays unset here; onViewCreated runs only if the Fragment default returns a
            // view.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set again from the view argument, so rootView also holds a view that did not come from
        // getLayoutId.
        rootView = view;
        // Binding comes before the hooks so initViews and observeData can use the bound fields.
        ButterKnife.bind(this, view);
        initViewModel();
        initViews();
        observeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by show/hide still resumes with its host; it only counts as visible
        // when not hidden.
        if (!isHidden()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onUserInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide while paused is ignored and onResume reports it later. Example: hidden, then
        // shown again, all while paused, gives one onUserVisible on resume, not two.
        if (isResumed()) {
            if (hidden) {
                onUserInvisible();
            } else {
                onUserVisible();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same needsEventBus answer as onCreate, so a subclass must not change that
        // answer during the fragment's life.
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        disposables.clear();
        super.onDestroy();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViewModel() {
    }

    protected void initViews() {
        initView();
    }

    protected void initView() {
    }

    protected void observeData() {
    }

    /**
     * Whether the screen shows its own toolbar; the base adds none.
     */
    protected boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Registration with EventBus done by this base, from onCreate to onDestroy.
     */
    protected boolean needsEventBus() {
        return false;
    }

    /**
     * For subclasses that register with EventBus themselves.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * The default reaction to visibility resumes and pauses image loading; subclasses overriding
     * these should call super to keep it.
     */
    protected void onUserVisible() {
        resumeImageLoading();
    }

    protected void onUserInvisible() {
        pauseImageLoading();
    }

    protected void resumeImageLoading() {
    }

    protected void pauseImageLoading() {
    }

    protected void onLazyLoad() {
    }

    protected void onPageResume() {
    }

    protected void onPagePause() {
    }

    /**
     * Both adders feed the one container cleared in onDestroy.
     */
    public void addReleasable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void addObserver(Disposable disposable) {
        addReleasable(disposable);
    }
}
