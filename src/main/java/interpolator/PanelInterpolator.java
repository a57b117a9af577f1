package interpolator;

import android.view.animation.DecelerateInterpolator;

/**
 * Easing of the paint screen's panels sliding in and out: fast start, slow end.
 */
public class PanelInterpolator extends DecelerateInterpolator {
    public PanelInterpolator() {
        super(1.5f);
    }
}
