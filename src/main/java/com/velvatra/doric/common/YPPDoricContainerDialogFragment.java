/*
 * Shows a Doric JS page in a full-screen, transparent dialog. ARouter fills source, bundle, alias
 * and extra from the arguments in onCreate. onViewCreated builds a square mask holding a loading
 * view and an error view, then loadJSBundle fetches the script named by getSource(). On success it
 * configures the DoricPanel and hides the mask; on failure it shows the error view, whose retry
 * button starts the load again. onStart styles the dialog window, lifecycle callbacks are
 * forwarded to the panel, and the fragment becomes the page's navigator, so pop() closes the
 * dialog.
 */
package com.velvatra.doric.common;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.concurrent.Callable;

import pub.doric.DoricContext;
import pub.doric.DoricPanel;
import pub.doric.async.AsyncCall;
import pub.doric.async.AsyncResult;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.utils.DoricLog;

import com.velvatra.lux.utils.DensityUtils;
import log.Logger;

public class YPPDoricContainerDialogFragment extends DialogFragment implements IDoricNavigator {
    /**
     * These are filled by the generated ARouter injector before super.onCreate runs; getAlias and
     * getSource derive the loaded script and its alias from them.
     */
    String alias;
    String bundle;
    String source;
    String extra;
    int hideWindowTranslucent = 0;  //为1时不设置窗口透明

    /**
     * maskContainer is the overlay shown while loading or on error. maskView inside it holds both
     * status views, which are found again by their fixed ids.
     */
    private FrameLayout maskContainer;
    private FrameLayout maskView;

    /**
     * Assigned in onViewCreated. The resume, pause and destroy forwards dereference it, so they
     * rely on the view having been created.
     */
    private DoricPanel doricPanel;
    /**
     * The mask helpers pass their view changes through this main-looper handler via
     * AsyncCall.ensureRunInHandler.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * -1 means the Create or Render anchor has not fired yet. apmSend lets the first-screen events
     * go out at most once per fragment instance, even across retries.
     */
    private long createPrepareTime = -1;
    private long renderEndTime = -1;
    private boolean apmSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(53647);
        // Injection comes before super.onCreate so the argument fields are set before any later
        // lifecycle step reads them.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        AppMethodBeat.o(53647);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(53649);
        super.onStart();

        // Runs on each start. It returns early when there is no dialog or window, and otherwise
        // reapplies the window styling and adds a back-press callback.
        initDialogConfig();
        AppMethodBeat.o(53649);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(53652);
        View view = inflater.inflate(R.layout.doriccommon_dialog_fragment, container, false);
        AppMethodBeat.o(53652);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppMethodBeat.i(53657);
        super.onViewCreated(view, savedInstanceState);

        // The layout must provide briralio_mask, maskContainer and briralio_panel, because each
        // lookup here is dereferenced later.
        maskView = view.findViewById(R.id.briralio_mask);
        maskContainer = view.findViewById(R.id.maskContainer);

        // This must run before loadJSBundle, because showLoading looks up the status views by the
        // ids assigned here.
        initStatusView();

        doricPanel = view.findViewById(R.id.briralio_panel);
        loadJSBundle();
        AppMethodBeat.o(53657);
    }

    public void initStatusView() {
        AppMethodBeat.i(53693);
        ViewGroup.LayoutParams layoutParams = maskView.getLayoutParams();
        // The mask is a square whose side is the shorter screen side minus 32dp in pixels. For
        // example, on a 1080x2340 screen where 32dp is 96px, both width and height become 984.
        layoutParams.width = layoutParams.height = Math.min(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()))
                - DensityUtils.dp2px(getContext(), 32.0F);
        maskView.setLayoutParams(layoutParams);

        View loadingView = null;
        // A creator registered with YPPDoricInit may supply the loading view. With no creator, or
        // if the creator returns null, the bundled layout is inflated.
        if (YPPDoricInit.getInstance().getDefaultStatusViewCreator() != null) {
            loadingView = YPPDoricInit.getInstance().getDefaultStatusViewCreator().createLoadingView(getActivity());
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.doriccommon_loading_view, null);
        }
        // Fixed ids let showLoading and showError find the views whichever layout supplied them.
        loadingView.setId(R.id.briralio_mask_loading);
        maskView.addView(loadingView);

        View errorView = null;
        if (YPPDoricInit.getInstance().getDefaultStatusViewCreator() != null) {
            errorView = YPPDoricInit.getInstance().getDefaultStatusViewCreator().createErrorView(getActivity());
            if (errorView != null) {
                // 自定义错误页必须包含重试和返回按钮，否则使用默认错误页
                if (errorView.findViewById(R.id.briralio_mask_error_retry) == null || errorView.findViewById(R.id.tvBack) == null) {
                    Logger.e("Briralio ErrorView : briralio_mask_error_retry  or tvBack  is  null");
                    errorView = null;
                }
            }
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(getActivity()).inflate(R.layout.doriccommon_error_view, null);
        }
        // Whichever error view is used must contain tvBack, since this lookup is dereferenced
        // directly; tapping it closes the dialog.
        errorView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(53151);
                dismiss();
                AppMethodBeat.o(53151);
            }
        });
        errorView.setId(R.id.briralio_mask_error);
        maskView.addView(errorView);
        AppMethodBeat.o(53693);
    }

    /**
     * Any exception from the framework's show is printed and swallowed, so a failed show leaves
     * the dialog hidden instead of crashing the caller.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        AppMethodBeat.i(53699);
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53699);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        AppMethodBeat.i(53703);
        try {
            int show = super.show(transaction, tag);
            // The trace exit is called before each return, so every path closes the pair opened
            // with the same id.
            AppMethodBeat.o(53703);
            return show;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53703);
        return -1;
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        AppMethodBeat.i(53710);
        try {
            super.showNow(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53710);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(53717);
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(53717);
    }

    @Override
    public void pop() {
        AppMethodBeat.i(53722);
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        AppMethodBeat.o(53722);
    }

    @Override
    public void push(String url, String animated, String extra) {

    }

    @Override
    public void onResume() {
        AppMethodBeat.i(53727);
        super.onResume();
        doricPanel.onActivityResume();
        AppMethodBeat.o(53727);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(53732);
        super.onPause();
        doricPanel.onActivityPause();
        AppMethodBeat.o(53732);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(53739);
        super.onDestroy();
        // The panel's destroy is forwarded when the fragment has no activity or its activity is
        // not finishing; when the activity is finishing it is skipped here.
        if (getActivity() == null || !getActivity().isFinishing()) {
            doricPanel.onActivityDestroy();
        }
        AppMethodBeat.o(53739);
    }

    /**
     * Hides the whole overlay, leaving the configured panel visible.
     */
    private void hideMask() {
        AppMethodBeat.i(53745);
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() {
                AppMethodBeat.i(51384);
                maskContainer.setVisibility(View.GONE);
                AppMethodBeat.o(51384);
                return null;
            }
        });
        AppMethodBeat.o(53745);
    }

    private void showLoading() {
        AppMethodBeat.i(53750);
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() {
                AppMethodBeat.i(47077);
                maskContainer.setVisibility(View.VISIBLE);
                // The loading and error views are kept mutually exclusive: each helper makes one
                // visible and the other gone.
                maskView.findViewById(R.id.briralio_mask_loading).setVisibility(View.VISIBLE);
                maskView.findViewById(R.id.briralio_mask_error).setVisibility(View.GONE);
                AppMethodBeat.o(47077);
                return null;
            }
        });
        AppMethodBeat.o(53750);
    }

    private void showError() {
        AppMethodBeat.i(53753);
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() {
                AppMethodBeat.i(47662);
                maskContainer.setVisibility(View.VISIBLE);
                maskView.findViewById(R.id.briralio_mask_loading).setVisibility(View.GONE);
                maskView.findViewById(R.id.briralio_mask_error).setVisibility(View.VISIBLE);
                // The retry view is optional here. When present, its click restarts loadJSBundle,
                // which switches the mask back to loading. The listener is set again on each error
                // display.
                View retryView = maskView.findViewById(R.id.briralio_mask_error_retry);
                if (retryView != null) {
                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(54543);
                            loadJSBundle();
                            AppMethodBeat.o(54543);
                        }
                    });
                }
                AppMethodBeat.o(47662);
                return null;
            }
        });
        AppMethodBeat.o(53753);
    }

    /**
     * Returns early, still calling the trace exit, when the dialog or its window does not exist
     * yet.
     */
    public void initDialogConfig() {
        AppMethodBeat.i(53783);
        Dialog dialog = getDialog();
        if (dialog == null) {
            AppMethodBeat.o(53783);
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            AppMethodBeat.o(53783);
            return;
        }

        // Back presses are routed to dismiss(). Because the callback is bound to this fragment as
        // lifecycle owner, androidx enables it only while the fragment is started and removes it
        // when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AppMethodBeat.i(48732);
                dismiss();
                AppMethodBeat.o(48732);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        // Outside taps are ignored, so the dialog closes through back, tvBack or pop().
        dialog.setCanceledOnTouchOutside(false);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // Makes a centred, full-size window with no dim and a transparent background. The decor
        // padding is removed so the content reaches the screen edges.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setDimAmount(0);

        // Any value other than 1, including the default 0, makes the status bar translucent.
        if (hideWindowTranslucent != 1) {
            QMUIStatusBarHelper.translucent(window);
        }
        // 窗口铺满整个屏幕
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        AppMethodBeat.o(53783);
    }

    /**
     * Shows loading, times the load, and then either configures the panel or shows the error view.
     * Both outcomes are posted to the UI thread, and both are dropped when the fragment is no
     * longer attached to an activity.
     */
    private void loadJSBundle() {
        AppMethodBeat.i(53792);
        showLoading();
        final long loadStart = System.currentTimeMillis();
        DoricJSLoaderManager.getInstance().loadJSBundle(getSource())
                .setCallback(new AsyncResult.Callback<String>() {
                    @Override
                    public void onResult(String result) {
                        AppMethodBeat.i(46261);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(48696);
                                    // The load duration runs from loadStart until this UI-thread
                                    // runnable starts. It is reported as BriralioLoadJS and reused
                                    // below in the first-screen total.
                                    long currentTimeMillis = System.currentTimeMillis();
                                    Soraka.INSTANCE.recordEvent("BriralioLoadJS", getAlias(), currentTimeMillis - loadStart);

                                    doricPanel.setVisibility(View.VISIBLE);
                                    // Without a bundle, the panel gets the plain alias; with one,
                                    // it gets "alias;bundle". For example, with alias unset and
                                    // bundle "shop_home", getAlias gives "home" and the panel
                                    // alias becomes "home;shop_home".
                                    if (TextUtils.isEmpty(bundle)) {
                                        doricPanel.config(result, getAlias(), extra);
                                    } else {
                                        doricPanel.config(result, YPPDoricLocalResource.getSpliceAlias(getAlias(), bundle), extra);
                                    }

                                    DoricContext doricContext = doricPanel.getDoricContext();
                                    doricContext.getPerformanceProfile().enable(true);
                                    // The hook keeps the Create anchor's step and the Render
                                    // anchor's timestamp. Once both are set and nothing has been
                                    // sent, it reports BriralioFSR as their difference and
                                    // BriralioFSL as that difference plus the load duration; for
                                    // example, a difference of 200 with a 300 ms load gives 500.
                                    doricContext.getPerformanceProfile().addAnchorHook((name, step, interval, timestamp) -> {
                                        AppMethodBeat.i(48726);
                                        if (name.equals("Create")) {
                                            createPrepareTime = step;
                                        } else if (name.equals("Render")) {
                                            renderEndTime = timestamp;
                                        }

                                        if (createPrepareTime != -1 && renderEndTime != -1 && !apmSend) {
                                            apmSend = true;
                                            Soraka.INSTANCE.recordEvent("BriralioFSR", getAlias(), renderEndTime - createPrepareTime);
                                            Soraka.INSTANCE.recordEvent("BriralioFSL", getAlias(), (renderEndTime - createPrepareTime) + currentTimeMillis - loadStart);
                                        }
                                        AppMethodBeat.o(48726);
                                    });

                                    // This registration lets the page's navigator calls reach
                                    // pop() on this dialog.
                                    doricContext.setDoricNavigator(YPPDoricContainerDialogFragment.this);
                                    hideMask();
                                    AppMethodBeat.o(48696);
                                }
                            });
                        }
                        AppMethodBeat.o(46261);
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppMethodBeat.i(46267);
                        // The error is logged even when detached, but the error view is shown only
                        // while an activity is attached.
                        DoricLog.e("BriralioPanelFragment load JS error:" + t.getLocalizedMessage());
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(48543);
                                    showError();
                                    AppMethodBeat.o(48543);
                                }
                            });
                        }
                        AppMethodBeat.o(46267);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        AppMethodBeat.o(53792);
    }

    /**
     * An explicit alias wins. Otherwise an empty bundle yields source. A bundle that splits on "_"
     * into exactly two parts yields the second part ("shop_home" gives "home"), and any other
     * bundle is returned whole ("a_b_c" stays "a_b_c").
     */
    protected String getAlias() {
        AppMethodBeat.i(53820);
        if (TextUtils.isEmpty(alias)) {
            if (TextUtils.isEmpty(bundle)) {
                String sourceAlias = source;
                AppMethodBeat.o(53820);
                return sourceAlias;
            }
            if (!TextUtils.isEmpty(bundle)) {
                String[] parts = bundle.split("_");
                if (parts.length == 2) {
                    String suffix = parts[1];
                    AppMethodBeat.o(53820);
                    return suffix;
                }
            }
            String bundleAlias = bundle;
            AppMethodBeat.o(53820);
            return bundleAlias;
        }
        String result = alias;
        AppMethodBeat.o(53820);
        return result;
    }

    protected String getSource() {
        AppMethodBeat.i(53829);
        if (TextUtils.isEmpty(bundle)) {
            String sourceValue = source;
            AppMethodBeat.o(53829);
            return sourceValue;
        }
        String bundleSource = "bundle://" + bundle;
        AppMethodBeat.o(53829);
        return bundleSource;
    }
}
