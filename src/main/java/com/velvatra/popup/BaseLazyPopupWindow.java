/*
 * A popup base that defers building its content until flushPending is called or the popup is first
 * shown. attachHost records the requested size, and initView is ignored while ready is false.
 * flushPending sets ready and replays initView with the saved size.
 */
package com.velvatra.popup;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyPopupWindow extends BasePopupWindow {


    private Pair<Integer, Integer> pendingSize;
    private boolean ready = false;

    public BaseLazyPopupWindow(Dialog activity) {
        super(activity);
    }

    public BaseLazyPopupWindow(Dialog activity, int width, int height) {
        super(activity, width, height);
    }

    public BaseLazyPopupWindow(Context context) {
        super(context);
    }

    public BaseLazyPopupWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    public BaseLazyPopupWindow(Fragment fragment) {
        super(fragment);
    }

    public BaseLazyPopupWindow(Fragment fragment, int width, int height) {
        super(fragment, width, height);
    }

    @Override
    void attachHost(Object target, int width, int height) {
        super.attachHost(target, width, height);
        pendingSize = Pair.create(width, height);
    }

    /**
     * The saved size is used once and then cleared. A call with no saved size, including any
     * repeat call, runs initView(0, 0).
     */
    public final void flushPending() {
        ready = true;
        if (pendingSize != null) {
            initView(pendingSize.first, pendingSize.second);
            pendingSize = null;
        } else {
            initView(0, 0);
        }
    }

    // 在flushPending之前推迟创建
    @Override
    void initView(int width, int height) {
        if (!ready) return;
        super.initView(width, height);
    }

    @Override
    void showPopup(View target, boolean animated) {
        if (!ready) {
            flushPending();
        }
        super.showPopup(target, animated);
    }
}
