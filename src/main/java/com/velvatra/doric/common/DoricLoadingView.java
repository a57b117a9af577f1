package com.velvatra.doric.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;

public class DoricLoadingView extends AppCompatImageView {

    public DoricLoadingView(Context context) {
        super(context);
    }

    public DoricLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoricLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    AnimationDrawable animationDrawable;

    /**
     * The frame animation is attached only when the view is inflated from a layout.
     * onVisibilityChanged does nothing while it is not set.
     */
    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(48530);
        super.onFinishInflate();
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable
                .page_loading);
        setImageDrawable(animationDrawable);
        AppMethodBeat.o(48530);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        AppMethodBeat.i(48534);
        super.onVisibilityChanged(changedView, visibility);
        if (animationDrawable == null) {
            // Not inflated from a layout, so there is no frame animation to drive.
        } else if (visibility == VISIBLE) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
        AppMethodBeat.o(48534);
    }
}
