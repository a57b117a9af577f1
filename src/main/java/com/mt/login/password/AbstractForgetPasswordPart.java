/*
 * Base for one section of the forgot-password screen, resolving its views inside a single root
 * view.
 */
package com.mt.login.password;

import android.content.Context;
import android.view.View;

public abstract class AbstractForgetPasswordPart {

    protected Context context;
    private final View rootView;
    protected NewForgetPasswordActivity activity;

    protected AbstractForgetPasswordPart(NewForgetPasswordActivity activity, View rootView) {
        this.activity = activity;
        this.context = activity;
        this.rootView = rootView;
        // Runs before the subclass constructor body and field initializers, so subclass fields
        // assigned here must not have initializers.
        initViews();
        bindListeners();
    }

    public View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    public abstract void initViews();

    public abstract void bindListeners();
}
