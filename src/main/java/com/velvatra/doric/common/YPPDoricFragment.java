/*
 * Builds a root frame with the script panel underneath and a mask layer on top, then loads the
 * page's script asynchronously and hides the mask once the script is configured into the panel.
 * The loading and error views must be handed in before the view is created, because they are added
 * to the mask only once. Loader callbacks are posted to the activity's UI thread, and each checks
 * that the panel still exists. The panel follows the fragment's resume, pause and view-destroy
 * calls and is released with the view.
 */
package com.velvatra.doric.common;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

import pub.doric.DoricContext;
import pub.doric.DoricPanel;
import pub.doric.async.AsyncResult;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.navbar.IDoricNavBar;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.utils.DoricLog;

/**
 * One script page, hosted by YPPDoricActivity: the script of "source" is loaded through the
 * script loaders while the loading view covers the panel; then the panel runs it under "alias"
 * with "extra". A failed load shows the error view, whose briralio_mask_error_retry loads again.
 * The fragment is the page's navigator: push opens another container page, pop closes this one.
 */
public class YPPDoricFragment extends Fragment implements IDoricNavigator {
    private View loadingView;
    private View errorView;
    private FrameLayout maskContainer;
    private DoricPanel doricPanel;

    /**
     * Values go into the arguments bundle, which every later step reads through getArguments, so
     * the fragment needs no fields for them. Null values are stored as given.
     */
    public static YPPDoricFragment newInstance(String source, String alias, String extra) {
        YPPDoricFragment fragment = new YPPDoricFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("alias", alias);
        args.putString("extra", extra);
        fragment.setArguments(args);
        return fragment;
    }

    /** Set by the host before the view is created. */
    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        doricPanel = new DoricPanel(inflater.getContext());
        maskContainer = new FrameLayout(inflater.getContext());
        // Both children fill the root (-1 is MATCH_PARENT), and the mask is added second so it
        // draws above the panel.
        root.addView(doricPanel, new FrameLayout.LayoutParams(-1, -1));
        root.addView(maskContainer, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view set after this point is never added to the mask.
        if (loadingView != null) {
            maskContainer.addView(loadingView);
        }
        if (errorView != null) {
            maskContainer.addView(errorView);
        }
        loadJSBundle();
    }

    /**
     * Every call sets the retry listener again. A retry tap calls loadJSBundle, which calls
     * showMask(false) first, so the error view is swapped back for the loading view.
     */
    private void showMask(boolean error) {
        maskContainer.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(error ? View.GONE : View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(error ? View.VISIBLE : View.GONE);
            View retry = errorView.findViewById(R.id.briralio_mask_error_retry);
            if (retry != null) {
                retry.setOnClickListener(v -> loadJSBundle());
            }
        }
    }

    private void loadJSBundle() {
        showMask(false);
        final String source = getArguments().getString("source");
        DoricJSLoaderManager.getInstance().loadJSBundle(source).setCallback(new AsyncResult.Callback<String>() {
            @Override
            public void onResult(String result) {
                // With no activity the fragment is detached, so the script is dropped and nothing
                // is shown.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showPage(source, result));
                }
            }

            @Override
            public void onError(Throwable t) {
                DoricLog.e("YPPBriralioFragment load JS error:" + t.getLocalizedMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // The panel is null once onDestroyView has run, so a late error leaves the
                        // discarded view alone.
                        if (doricPanel != null) {
                            showMask(true);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showPage(String source, String script) {
        // The same guard keeps a script that arrives after the view is destroyed from being
        // configured.
        if (doricPanel == null) {
            return;
        }
        String alias = getArguments().getString("alias");
        // A bundled component's resources are found by the name after the alias (see
        // YPPDoricLocalResource.getSpliceAlias), as in the container dialog.
        if (source != null && source.startsWith("bundle://")) {
            alias = YPPDoricLocalResource.getSpliceAlias(alias, Uri.parse(source).getHost());
        }
        doricPanel.config(script, alias, getArguments().getString("extra"));
        DoricContext doricContext = doricPanel.getDoricContext();
        doricContext.setDoricNavigator(this);
        // The nav bar is looked up in the host activity. If no view there with that id implements
        // IDoricNavBar, no nav bar is set on the context.
        View navBar = getActivity().findViewById(R.id.briralio_nav_bar);
        if (navBar instanceof IDoricNavBar) {
            doricContext.setDoricNavBar((IDoricNavBar) navBar);
        }
        // Hiding the container hides both the loading and error views at once.
        maskContainer.setVisibility(View.GONE);
    }

    @Override
    public void push(String source, String alias, String extra) {
        // A null or empty source opens nothing.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Each push opens a new container page with the three values, using the host activity as
        // the navigation context.
        ARouter.getInstance().build("/briralio/container")
                .withString("source", source)
                .withString("alias", alias)
                .withString("extra", extra)
                .navigation(getActivity());
    }

    @Override
    public void pop() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        doricPanel.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        doricPanel.onActivityPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the panel to null is how pending load callbacks detect that the view is gone.
        doricPanel.onActivityDestroy();
        doricPanel = null;
    }
}
