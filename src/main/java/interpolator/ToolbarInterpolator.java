package interpolator;

import android.view.animation.DecelerateInterpolator;

/**
 * Easing of the preview toolbars sliding in and out: fast start, slow end.
 */
public class ToolbarInterpolator extends DecelerateInterpolator {
    public ToolbarInterpolator() {
        super(1.5f);
    }
}
