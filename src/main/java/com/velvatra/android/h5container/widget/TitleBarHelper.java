/*
 * Static helpers that adjust an H5 page's title bar and state view. applyImmersionStyle fades the
 * toolbar by an opacity, switching status-bar mode, divider line, text colors, shadows and
 * background. setTitleBarType and setStateViewVisible move the state view through its top margin:
 * the toolbar height places it below the toolbar, and 0 places it underneath. Each one returns
 * early when a needed object is missing.
 */
package com.velvatra.android.h5container.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.uihelper.StatusBarHelper;
import com.velvatra.android.h5container.util.DisplayUtil;

import h5.page.H5BasePage;

public class TitleBarHelper {
    /**
     * alpha is clamped to 0..1. At 1 or above, the status bar follows the toolbar mode (mode 0
     * counts as light) and the divider shows. Any lower value hides the divider and uses light
     * status-bar mode.
     */
    public static void applyImmersionStyle(Activity activity, final H5TitleBar titleBar, float alpha) {
        if (titleBar == null || titleBar.getToolbar() == null || activity == null || activity.isFinishing()) {
            return;
        }
        H5Toolbar toolbar = titleBar.getToolbar();

        boolean isLightMode = H5Toolbar.getMode() == 0;
        if (alpha >= 1.0f) {
            alpha = 1.0f;
            if (isLightMode) {
                StatusBarHelper.setLightMode(activity);
            } else {
                StatusBarHelper.setDarkMode(activity);
            }
            toolbar.setLineVisible(true);
        } else {
            alpha = alpha < 0f ? 0f : alpha;
            toolbar.setLineVisible(false);
            StatusBarHelper.setLightMode(activity);
        }
        int shadowRadius = DisplayUtil.dpToPx(1);
        // Button text blends from white toward the mode's title color by alpha. At 0 it is white,
        // at 0.5 halfway, and at 1 the title color.
        int alphaColor = ColorUtils.blendARGB(Color.WHITE, H5Toolbar.getMode() == 0 ? H5Toolbar.getImmersionLightTitleColor() : H5Toolbar.getImmersionDarkTitleColor(), alpha);
        if (toolbar.getLeftButtonText() != null) {
            toolbar.getLeftButtonText().setTextColor(alphaColor);

            // Below 0.1 opacity, the text gets a translucent black shadow of radius 5. Otherwise
            // the radius is 0, which removes the shadow.
            if (alpha < 0.1f) {
                toolbar.getLeftButtonText().setShadowLayer(5f, 0, shadowRadius, 0x33000000);
            } else {
                toolbar.getLeftButtonText().setShadowLayer(0f, 0, shadowRadius, 0x33000000);
            }
        }
        if (toolbar.getLeftButton2Text() != null) {
            toolbar.getLeftButton2Text().setTextColor(alphaColor);

            if (alpha < 0.1f) {
                toolbar.getLeftButton2Text().setShadowLayer(5f, 0, shadowRadius, 0x33000000);
            } else {
                toolbar.getLeftButton2Text().setShadowLayer(0f, 0, shadowRadius, 0x33000000);
            }
        }
        if (toolbar.getRightButtonText() != null) {
            toolbar.getRightButtonText().setTextColor(alphaColor);

            if (alpha < 0.1f) {
                toolbar.getRightButtonText().setShadowLayer(5f, 0, shadowRadius, 0x33000000);
            } else {
                toolbar.getRightButtonText().setShadowLayer(0f, 0, shadowRadius, 0x33000000);
            }
        }
        int titleColor = ColorUtils.setAlphaComponent(H5Toolbar.getMode() == 0 ? H5Toolbar.getImmersionLightTitleColor() : H5Toolbar.getImmersionDarkTitleColor(), 0);
        // Title and background keep their RGB and take (int)(alpha*255) as alpha; for example, 0.5
        // gives 127.
        titleColor = ColorUtils.setAlphaComponent(titleColor, (int) (alpha * 255));
        if (toolbar.getTitleView() != null) {
            toolbar.getTitleView().setTextColor(titleColor);
        }

        int backgroundColor = ColorUtils.setAlphaComponent(H5Toolbar.getMode() == 0 ? H5Toolbar.getImmersionLightBackgroundColor() : H5Toolbar.getImmersionDarkBackgroundColor(), 0);
        backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, (int) (alpha * 255));

        toolbar.setBackgroundColor(backgroundColor);
    }

    /**
     * The type reaches the title bar only when the page holder, state view and title bar all
     * exist. "pure" falls through to "hide", and both set the margin to 0. "default" uses the
     * toolbar height and sets the status-bar mode from the toolbar mode. Other types leave the
     * margin as it is.
     */
    public static void setTitleBarType(H5Context h5Ctx, String type){
        if (h5Ctx == null){
            return;
        }

        if (TextUtils.isEmpty(type)){
            return;
        }

        H5BasePage bridge = h5Ctx.createPageHolder();
        H5TitleBar titleBar = h5Ctx.createTitleBar();
        if (bridge != null && bridge.getStateView() != null && titleBar != null){
            titleBar.setTitleBarType(type);

            View stateView = bridge.getStateView();
            // The cast requires FrameLayout params. A view without params gets match-parent width
            // and wrap-content height.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)stateView.getLayoutParams();
            if (frameLayoutParams == null){
                frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }

            switch (type){
                case "pure":
                    //当前是纯净模式，导航栏的状态不更改
                case "hide":
                    frameLayoutParams.topMargin = 0;
                    break;
                case "default":
                    //默认态
                    frameLayoutParams.topMargin = titleBar.getToolbarHeight();
                    // 修改状态栏字体颜色
                    boolean toolBarIsLight = (H5Toolbar.getMode() == 0) ? true : false;
                    if (toolBarIsLight) {
                        StatusBarHelper.setLightMode(h5Ctx.getActivity());
                    } else {
                        StatusBarHelper.setDarkMode(h5Ctx.getActivity());
                    }
                    break;
                default:
                    break;
            }
            stateView.setLayoutParams(frameLayoutParams);
        }
    }

    /**
     * Showing sets the margin by the bar's current type: 0 gives the toolbar height, 1 gives 0,
     * and any other type leaves it. Hiding makes the bar GONE with margin 0.
     */
    public static void setStateViewVisible(H5Context h5Ctx, boolean visible){
        if (h5Ctx == null){
            return;
        }

        H5BasePage bridge = h5Ctx.createPageHolder();
        H5TitleBar titleBar = h5Ctx.createTitleBar();
        if (bridge != null && bridge.getStateView() != null && titleBar != null){
            View stateView = bridge.getStateView();
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)stateView.getLayoutParams();
            if (frameLayoutParams == null){
                frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            if (visible){
                titleBar.setVisibility(View.VISIBLE);
                if (titleBar.getCurrentType() == 0) {
                    frameLayoutParams.topMargin = titleBar.getToolbarHeight();
                }
                else if (titleBar.getCurrentType() == 1) {
                    frameLayoutParams.topMargin = 0;
                }

            }else {
                titleBar.setVisibility(View.GONE);
                frameLayoutParams.topMargin = 0;
            }
            stateView.setLayoutParams(frameLayoutParams);
        }
    }
}
