/*
 * Provides shared Interpolator constants, including a quintic ease-out.
 */
package common2;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bx.soraka.trace.core.AppMethodBeat;

public class Interpolators {

    static {
        // Static initializers run in textual order, so this block runs before the fields below and
        // the closing block after them.
        AppMethodBeat.i(46848);
    }

    public static final Interpolator linear = new LinearInterpolator();
    public static final Interpolator fastOutSlowIn = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final Interpolator fastOutLinearIn = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final Interpolator linearOutSlowIn = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();

    public static final Interpolator decelerate = new DecelerateInterpolator();
    public static final Interpolator easeOutQuint = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Shifting t to t-1 gives f(t)=(t-1)^5+1, so f(0)=0, f(1)=1 and
            // f(0.5)=1-0.03125=0.96875: fast at first, then slowing.
            t -= 1.0F;
            return t * t * t * t * t + 1.0F;
        }
    };

    static {
        AppMethodBeat.o(46848);
    }
}
