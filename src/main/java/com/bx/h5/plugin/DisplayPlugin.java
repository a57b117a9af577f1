/*
 * Serves three H5 bridge actions that change the host activity's display: set orientation and
 * full-screen from a JSON payload, force full-screen, and keep the screen on. onPrepare registers
 * the action names and handleEvent dispatches on the event's action string. Window changes go
 * through h5Context's activity. Entering and leaving full-screen are both posted to the UI thread,
 * and each toggles the title bar as well as the window and system UI flags.
 */
package com.bx.h5.plugin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.bx.h5.model.GameScreenBean;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

import app.device.info.JsonUtils;

/**
 * action:requestAppToFullScreenAndLandscapeScreen
 * params: {@link GameScreenBean}
 *
 * 是否全屏
 * 是否横屏
 */

public class DisplayPlugin extends BasePlugin {
    /**
     * Names compared in handleEvent must match those registered in onPrepare.
     */
    public static final String ACTION_DISPLAY_MODE = "requestAppToFullScreenAndLandscapeScreen";
    public static final String ACTION_FULL_SCRENN = "full_screen";
    public static final String ACTION_KEEP_LIGHT = "configScreenLongLight";

    @Override
    public void onPrepare(ActionRegistry actionRegistry) {
        actionRegistry.addAction(ACTION_DISPLAY_MODE);
        actionRegistry.addAction(ACTION_FULL_SCRENN);
        actionRegistry.addAction(ACTION_KEEP_LIGHT);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        // An action matching none of the three names is ignored.
        String action = event.action;
        if (ACTION_DISPLAY_MODE.equals(action)) {
            requestDisplayMode(event.params);
        } else if(ACTION_FULL_SCRENN.equals(action)){
            setFullScreen();
        } else if(ACTION_KEEP_LIGHT.equals(action)){
            // The bridge only ever enables keep-screen-on. Clearing the flag requires a direct
            // call with false.
            keepScreenLongLight(bridgeContext.getContext(),true);
        }
    }

    /**
     * A missing payload, or one that does not parse into the bean, leaves the display unchanged.
     */
    private void requestDisplayMode(JSONObject params) {
        if(params == null){
            return;
        }
        GameScreenBean screenBean = JsonUtils.parseObject(params, GameScreenBean.class);
        if(screenBean != null){
            resetScreenConfig(screenBean.isFullScreen(),screenBean.isLandScapeScreen());
        }
    }

    private void resetScreenConfig(boolean isFullScreen, boolean isLandScape){
        // Orientation is set on the calling thread, while the full-screen change is posted to the
        // UI thread. For example, a payload parsed as full-screen but not landscape first requests
        // portrait, then queues full-screen.
        if(isLandScape){
            h5Context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else  {
            h5Context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(isFullScreen){
           setFullScreen();
        } else {
           quitFullScreen();
        }
    }

    public void setFullScreen(){
        // Views and window flags are changed inside runOnUiThread because they belong to the UI
        // thread.
        h5Context.runOnUiThread(() -> {
            h5Context.createTitleBar().setVisibility(View.GONE);
            h5Context.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideNavigationBar();
        });
    }

    public void quitFullScreen(){
        h5Context.runOnUiThread(() -> {
            h5Context.createTitleBar().setVisibility(View.VISIBLE);
            final WindowManager.LayoutParams attrs = h5Context.getActivity().getWindow().getAttributes();
            // Clears only the fullscreen bit and leaves every other window flag as it was.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            h5Context.getActivity().getWindow().setAttributes(attrs);
            clearWindowFlag();
        });
    }

    private void clearWindowFlag()
    {
        Window w = h5Context.getActivity().getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // setSystemUiVisibility replaces the whole value, which drops the hide-navigation and
        // immersive bits set by hideNavigationBar. Content can still lay out under the status bar.
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void hideNavigationBar(){
        // Hides the status and navigation bars and lays out as if they were absent. With
        // IMMERSIVE, a user swipe from an edge brings the bars back.
        h5Context.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Does nothing for a null or finishing activity. With true it adds the keep-screen-on flag,
     * and with false it clears it.
     */
    public void keepScreenLongLight(Activity activity, boolean enabled) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
