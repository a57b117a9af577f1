/*
 * Creates the center scale-in and scale-out animations that the rich dialog uses for a centered
 * panel. Both load an animation resource and set a decelerating curve, the given duration and
 * fill-after. Each returns null for a null target and for the unanimated path, so a null result
 * means the listener will never be called.
 */
package com.velvatra.doric.common.richdialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.doric.common.R;

public class DoricRichDialogViewHelper {
    private DoricRichDialogViewHelper(){}


    /**
     * With isOpen, makes the view visible and starts the scale-in, passing callbacks to the
     * listener if one is given. Otherwise it sets full scale and visibility without animating.
     */
    public static Animation scaleIn(View target, int duration, Animation.AnimationListener listener, boolean isOpen) {
        AppMethodBeat.i(50959);
        if (target == null) {
            AppMethodBeat.o(50959);
            return null;
        }
        Animation scaleIn = null;
        if (isOpen) {
            target.setVisibility(View.VISIBLE);
            scaleIn = AnimationUtils.loadAnimation(target.getContext(), R.anim.lux_dialog_scale_center_in);
            scaleIn.setInterpolator(new DecelerateInterpolator());
            scaleIn.setDuration(duration);
            // Fill-after keeps the end state of the animation instead of snapping back to the
            // view's own properties.
            scaleIn.setFillAfter(true);
            if (listener != null) {
                scaleIn.setAnimationListener(listener);
            }
            target.startAnimation(scaleIn);
        }else{
            target.setScaleX(1);
            target.setScaleY(1);
            target.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(50959);
        return scaleIn;
    }

    /**
     * Mirrors scaleIn. Without isOpen the view is set to scale 0, which leaves it unseen even
     * though its visibility stays VISIBLE.
     */
    public static Animation scaleOut(View target, int duration, Animation.AnimationListener listener, boolean isOpen) {
        AppMethodBeat.i(50982);
        if (target == null) {
            AppMethodBeat.o(50982);
            return null;
        }
        Animation scaleOut = null;
        if(isOpen){
            target.setVisibility(View.VISIBLE);
            scaleOut = AnimationUtils.loadAnimation(target.getContext(), R.anim.lux_dialog_scale_center_out);
            scaleOut.setInterpolator(new DecelerateInterpolator());
            scaleOut.setDuration(duration);
            scaleOut.setFillAfter(true);
            if(listener!=null){
                scaleOut.setAnimationListener(listener);

            }
            target.startAnimation(scaleOut);
        }else{
            target.setScaleX(0);
            target.setScaleY(0);
            target.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(50982);
        return scaleOut;

    }
}
