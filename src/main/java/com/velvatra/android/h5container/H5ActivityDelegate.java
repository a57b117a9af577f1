/*
 * Prepares a FragmentActivity to show an H5 page and relays calls to the H5Fragment it hosts.
 * attach must run first. It stores the activity, styles the status bar, inflates the layout, and
 * either adds a new H5Fragment or recovers the one restored after recreation. The other methods
 * read the stored fragment and activity. When no fragment is held, the relay methods do nothing
 * and return null or false.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.uihelper.StatusBarHelper;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5Toolbar;
import h5.page.H5BasePage;
import h5res.AppResources;

public class H5ActivityDelegate {
    /**
     * Null until attach runs. It can stay null if no fragment is found under the content container
     * after a restore.
     */
    private H5Fragment fragment;
    protected FragmentActivity activity;
    private H5BasePage pageView;

    public void attach(FragmentActivity activity, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(70158);
        this.activity = activity;
        StatusBarHelper.setTranslucent(activity);
        // Toolbar mode 0 gives a light status bar. Any other mode gives a dark one.
        if (H5Toolbar.getMode() == 0) {
          StatusBarHelper.setLightMode(activity);
        } else {
          StatusBarHelper.setDarkMode(activity);
        }

        activity.setContentView(AppResources.layout.h5_activity);
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        // A value of 1 under the "0" extra forces landscape. A missing bundle or any other value
        // keeps the default orientation.
        if (bundle != null && bundle.getInt("0") == 1) {
            // 横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        // On a fresh start a new fragment is added. After recreation the FragmentManager has
        // already restored the fragment, so adding another would stack a second page into the same
        // container. In that case it is looked up by container id.
        if (savedInstanceState == null) {
            // 初始化Fragment
            fragment = new H5Fragment();
            // The intent extras become the fragment's arguments, which H5Fragment.initArguments
            // reads in its onCreate.
            fragment.setArguments(bundle);
            // This call has to come before commit. H5Fragment.setLoadingView expects to run before
            // the fragment's own onCreate.
            fragment.setLoadingView(pageView);
            activity.getSupportFragmentManager().beginTransaction().add(AppResources.id.h5_content_view, fragment).commit();
        } else {
            fragment = (H5Fragment) activity.getSupportFragmentManager().findFragmentById(AppResources.id.h5_content_view);
        }
        AppMethodBeat.o(70158);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(70187);
        if (fragment != null) {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
        AppMethodBeat.o(70187);
    }

    public H5BridgeContext getBridge() {
        AppMethodBeat.i(70194);
        H5BridgeContext bridge = fragment != null ? fragment.getBridge() : null;
        AppMethodBeat.o(70194);
        return bridge;
    }

    /**
     * Returns true only when the fragment actually moved back in its web history. False tells
     * H5Activity to fall through to the default back.
     */
    public boolean handleBackPressed() {
        AppMethodBeat.i(70201);
        if (fragment != null) {
            boolean flag = fragment.goBackInWebView();
            AppMethodBeat.o(70201);
            return flag;
        }
        AppMethodBeat.o(70201);
        return false;
    }

    /**
     * Sets ADJUST_NOTHING, so the window layout stays as it is when the keyboard opens. This needs
     * attach to have stored the activity.
     */
    public void setSoftInputResize() {
        AppMethodBeat.i(70204);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        AppMethodBeat.o(70204);
    }

    /**
     * Sets ADJUST_RESIZE so the window shrinks for the keyboard, and STATE_VISIBLE to ask for the
     * keyboard to show.
     */
    public void setSoftInputPan() {
        AppMethodBeat.i(70207);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        AppMethodBeat.o(70207);
    }
}
