/*
 * A routed container page configured entirely from intent extras. The injector fills the fields
 * first. The base onCreate then builds the fragment through the overridden getSource, getAlias and
 * getExtra. After that this class applies the keyboard mode, portrait orientation, background
 * color, loading and error views, nav bar, status bar and tracking data. The int flags count as on
 * only when they equal 1.
 */
package com.velvatra.doric.common;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.HashMap;

import log.Logger;

import pub.doric.navbar.BaseDoricNavBar;

import track.Tracker;

public class YPPDoricContainerActivity extends YPPDoricActivity {
    /**
     * Package-private, like the other fields, so the ARouter injector can write them.
     */
    String source;

    String bundle;

    String alias;

    String extra;

    int hideNavBar = 0;

    int yppHideNavBar = 0;

    String pageId;

    int disableBack = 0;

    int inputMode = 0;

    String containerBackgroundColor;

    /**
     * The int fields default to 0, which means off.
     */
    int enableImmersive = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(53253);
        // Must run before super.onCreate, because the base class reads these fields through the
        // getters when it creates the fragment.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        // inputMode 1 resizes the window and keeps the keyboard hidden at start, and any other
        // value pans.
        if (inputMode == 1) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // mDoricFragment is the new fragment on a first start and the restored one after
        // recreation, so the status views, nav bar and tracking setup below run both times.
        if (mDoricFragment == null) {
            // Without a fragment, all of the setup below is skipped.
            Logger.e("Should not happen");
            AppMethodBeat.o(53253);
            return;
        }

        final View containerView = findViewById(R.id.container);
        // The color is accepted with or without a leading "#". Example: "FF0000" becomes
        // "#FF0000". An unparseable value is logged and the background is left unchanged.
        if (containerView != null && !TextUtils.isEmpty(containerBackgroundColor)){
            String colorParse = containerBackgroundColor;
            if (!colorParse.startsWith("#")){
                colorParse = "#"+colorParse;
            }
            try {
                containerView.setBackgroundColor(Color.parseColor(colorParse));
            }catch (Exception e){
                e.printStackTrace();
                Logger.e("containerBackgroundColor parse error");
            }
        }

        View loadingView  = null;
        // A creator registered on YPPDoricInit is tried first, and the bundled layout is used when
        // there is none or it returns null.
        if (YPPDoricInit.getInstance().getDefaultStatusViewCreator() != null){
            loadingView = YPPDoricInit.getInstance().getDefaultStatusViewCreator().createLoadingView(this);
        }

        if (loadingView == null){
            loadingView = LayoutInflater.from(this).inflate(
                    R.layout.doriccommon_loading_view, null);
        }

        mDoricFragment.setLoadingView(loadingView);
        View errorView = null;
        if (YPPDoricInit.getInstance().getDefaultStatusViewCreator() != null){
            errorView = YPPDoricInit.getInstance().getDefaultStatusViewCreator().createErrorView(this);
            if (errorView != null){
                boolean valid = true;
                // A custom error view must contain both ids, because tvBack is given a click
                // handler below. Otherwise the bundled layout replaces it.
                if (errorView.findViewById(R.id.briralio_mask_error_retry) == null || errorView.findViewById(R.id.tvBack) == null){
                    valid = false;
                    Logger.e("Briralio ErrorView : briralio_mask_error_retry  or tvBack  is  null");
                }
                if (!valid){
                    errorView = null;
                }
            }
        }
        if (errorView  == null){
            errorView = LayoutInflater.from(this).inflate(
                    R.layout.doriccommon_error_view, null);
        }
        errorView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(47322);
                // Back on the error view closes the page.
                finish();
                AppMethodBeat.o(47322);
            }
        });
        mDoricFragment.setErrorView(errorView);

        ((BaseDoricNavBar) findViewById(R.id.briralio_nav_bar)).setHidden(getHideNavBar());

        // The layout-stable flag is set only on screens without a notch.
        if (!QMUINotchHelper.hasNotch(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // enableImmersive 1 makes the status bar translucent.
        if(enableImmersive == 1){
            QMUIStatusBarHelper.translucent(getWindow());

        }

        HashMap<String, String> context = new HashMap<>();
        context.put("source", getSource());
        context.put("extra", getExtra());
        Tracker.putActivityExt(this, context);
        Tracker.setPageName(this, "PageId-3GD2E393");
        AppMethodBeat.o(53253);
    }

    @Override
    protected String getSource() {
        AppMethodBeat.i(53258);
        if (!TextUtils.isEmpty(bundle)) {
            String bundleUrl = "bundle://" + bundle;
            AppMethodBeat.o(53258);
            return bundleUrl;
        } else {
            String str = source;
            AppMethodBeat.o(53258);
            return str;
        }
    }

    @Override
    public String getAlias() {
        AppMethodBeat.i(53268);
        if (TextUtils.isEmpty(alias)) {
            if (TextUtils.isEmpty(bundle)) {
                String str = source;
                AppMethodBeat.o(53268);
                return str;
            } else {
                if (!TextUtils.isEmpty(bundle)) {
                    String[] split = bundle.split("_");
                    if (split.length == 2) {
                        String str2 = split[1];
                        AppMethodBeat.o(53268);
                        return str2;
                    }
                }
                String str3 = bundle;
                AppMethodBeat.o(53268);
                return str3;
            }
        } else {
            String str4 = alias;
            AppMethodBeat.o(53268);
            return str4;
        }
    }


    @Override
    public void onBackPressed() {
        AppMethodBeat.i(53269);
        // With disableBack equal to 1, the back press is ignored.
        if(!isDisableBack()) {
            super.onBackPressed();
        }
        AppMethodBeat.o(53269);
    }

    @Override
    protected String getExtra() {
        AppMethodBeat.i(53272);
        // An empty injected value falls back to reading the extra from the intent directly.
        if (!TextUtils.isEmpty(extra)) {
            String str = extra;
            AppMethodBeat.o(53272);
            return str;
        }
        String stringExtra = getIntent().getStringExtra("extra");
        AppMethodBeat.o(53272);
        return stringExtra;
    }


    public boolean isDisableBack() {
        return disableBack == 1;
    }

    protected boolean getHideNavBar() {
        // Either flag equal to 1 hides the nav bar.
        return hideNavBar == 1 || yppHideNavBar == 1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
