/*
 * Base for composite views that inflate a fixed layout into themselves. Every constructor ends in
 * initView, which keeps the context and an inflater, inflates getLayoutId() as this frame's
 * children, and then calls initAttributes. Subclasses can therefore look up their inflated views
 * there.
 */
package com.mt.mtui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 组合view基类
 */
public abstract class BaseAssembleFrameLayout extends FrameLayout {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseAssembleFrameLayout(Context context) {
        this(context, null);
    }

    public BaseAssembleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAssembleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs before a subclass's field initializers and constructor body, so
        // initAttributes cannot rely on those fields, and any initialized field it assigns is
        // overwritten afterwards.
        initView(context, attrs);
    }

    public BaseAssembleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            // -1 means no layout: nothing is inflated and initAttributes is not called.
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
                initAttributes(attrs);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected abstract void initAttributes(AttributeSet attrs);

    protected abstract int getLayoutId();
}
