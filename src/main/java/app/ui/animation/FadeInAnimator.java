/*
 * Fades a view's alpha from a starting value up to 1 with a single ObjectAnimator; the no-argument
 * constructor starts from 0, fully transparent.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

public class FadeInAnimator implements AnimatorProvider {

    private final float alpha;

    public FadeInAnimator() {
        this(0);
    }

    public FadeInAnimator(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public Animator[] createAnimators(View view) {
        AppMethodBeat.i(61344);
        // A new animator is built on every call, so each view gets its own.
        Animator[] animatorList =  new Animator[]{ObjectAnimator.ofFloat(view, "alpha", alpha, 1)};
        AppMethodBeat.o(61344);
        return animatorList;
    }
}
