/*
 * Holds one guide step's settings in a nested StepOptions object and exposes each one through a
 * read-only getter. GuideView reads the target, tip, button and scroll views, plus offsets,
 * margins, shape and stroke settings, to place the overlay and draw it. GuideDialog reads the
 * showable, autoNext and nextOnClick flags and the background color to decide how the guide
 * advances and what it looks like.
 */
package guide;

import android.graphics.Color;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class GuideStep {
    /**
     * Created when the step is constructed, so every getter reads a non-null holder.
     */
    private GuideStep.StepOptions options = new GuideStep.StepOptions();

    /**
     * Plain field holder; its fields are private and reach callers only through the outer class's
     * getters.
     */
    public static class StepOptions {
        /**
         * View to highlight; GuideView reads its window position and size on each attempt and only
         * lays out once it is sized and VISIBLE.
         */
        private View target;
        /**
         * Placed next to the target according to tipPosition; it is added to the overlay only if
         * it has no parent yet.
         */
        private View tipView;
        /**
         * GuideView anchors this view by buttonPosition; ensureTargetFits reserves its height,
         * margins and the navigation bar below the target.
         */
        private View buttonView;
        /**
         * Scrolled by GuideView when the target would sit under the button area; null disables
         * that recovery.
         */
        private NestedScrollView scrollView;

        /**
         * Pixels added outward on each side of the target to form the highlight; the tip layout
         * adds them too, so the tip clears the padded highlight.
         */
        private int offsetLeft;
        private int offsetTop;
        private int offsetRight;
        private int offsetBottom;

        /**
         * Added to the tip's offset from the target; which ones apply depends on tipPosition
         * (below uses top and left, above uses bottom and left).
         */
        private int tipMarginLeft;
        private int tipMarginRight;
        private int tipMarginTop;
        private int tipMarginBottom;

        /**
         * Applied directly as the button's margins; GuideView adds the navigation bar height to
         * the bottom margin.
         */
        private int buttonMarginLeft;
        private int buttonMarginRight;
        private int buttonMarginTop;
        private int buttonMarginBottom;
        /**
         * As an ARGB int this is 0x80000000, half-transparent black, which the dialog uses as the
         * container background around the highlight.
         */
        private int backgroundColor = Integer.MIN_VALUE;

        /**
         * When false, GuideView draws no cleared shape, so the whole screen stays tinted.
         */
        private boolean highlight = true;
        // tip below the target
        private int tipPosition = 4;
        /**
         * buttonPosition 1 means left, 2 right, 3 top and 4 bottom, and any other value falls back
         * to left; shape 0 means oval, 1 rectangle and 2 rounded rectangle, and any other value
         * draws an oval. Both default to 0.
         */
        private int buttonPosition, shape;
        /**
         * nextOnClick makes a tap anywhere on the overlay advance; showable false makes the dialog
         * skip the step; autoNext lets button clicks and passed-through target touches advance;
         * passThroughTouch forwards touches inside the target to the activity.
         */
        private boolean nextOnClick = true, showable = true, autoNext = true, passThroughTouch;

        /**
         * Called from GuideView.dismiss whenever the view for this step is dismissed.
         */
        private DismissListener listener;
        /**
         * GuideView creates its stroke paint and outlines the highlight only when this is true.
         */
        private boolean strokeEnabled = false;
        private int strokeColor = Color.GRAY;
        /**
         * Stroke width is passed to Paint as pixels, while the corner radius is in dp and
         * converted with dp2px when drawn.
         */
        private float strokeWidth = 1f;
        private float cornerRadius = 8f;
    }

    /**
     * A null target makes GuideView.scheduleShow return early, so the step never lays out.
     */
    public View getTarget() {
        AppMethodBeat.i(93273);
        View _return = options.target;
        AppMethodBeat.o(93273);
        return _return;
    }

    public View getTip() {
        AppMethodBeat.i(93280);
        View _return = options.tipView;
        AppMethodBeat.o(93280);
        return _return;
    }

    public View getButton() {
        AppMethodBeat.i(93286);
        View _return = options.buttonView;
        AppMethodBeat.o(93286);
        return _return;
    }

    public NestedScrollView getScrollView() {
        AppMethodBeat.i(93291);
        NestedScrollView _return = options.scrollView;
        AppMethodBeat.o(93291);
        return _return;
    }

    public int getOffsetLeft() {
        AppMethodBeat.i(93295);
        int _return = options.offsetLeft;
        AppMethodBeat.o(93295);
        return _return;
    }

    public int getOffsetRight() {
        AppMethodBeat.i(93298);
        int _return = options.offsetRight;
        AppMethodBeat.o(93298);
        return _return;
    }
    public int getOffsetTop() {
        AppMethodBeat.i(93303);
        int _return = options.offsetTop;
        AppMethodBeat.o(93303);
        return _return;
    }
    public int getOffsetBottom() {
        AppMethodBeat.i(93307);
        int _return = options.offsetBottom;
        AppMethodBeat.o(93307);
        return _return;
    }

    public int getTipMarginLeft() {
        AppMethodBeat.i(93309);
        int _return = options.tipMarginLeft;
        AppMethodBeat.o(93309);
        return _return;
    }

    public int getTipMarginRight() {
        AppMethodBeat.i(93313);
        int _return = options.tipMarginRight;
        AppMethodBeat.o(93313);
        return _return;
    }

    public int getTipMarginTop() {
        AppMethodBeat.i(93317);
        int _return = options.tipMarginTop;
        AppMethodBeat.o(93317);
        return _return;
    }

    public int getTipMarginBottom() {
        AppMethodBeat.i(93322);
        int _return = options.tipMarginBottom;
        AppMethodBeat.o(93322);
        return _return;
    }

    public int getButtonMarginLeft() {
        AppMethodBeat.i(93325);
        int _return = options.buttonMarginLeft;
        AppMethodBeat.o(93325);
        return _return;
    }

    public int getButtonMarginRight() {
        AppMethodBeat.i(93328);
        int _return = options.buttonMarginRight;
        AppMethodBeat.o(93328);
        return _return;
    }

    public int getButtonMarginTop() {
        AppMethodBeat.i(93333);
        int _return = options.buttonMarginTop;
        AppMethodBeat.o(93333);
        return _return;
    }

    public int getButtonMarginBottom() {
        AppMethodBeat.i(93336);
        int _return = options.buttonMarginBottom;
        AppMethodBeat.o(93336);
        return _return;
    }

    /**
     * Read by the dialog each time a view for this step is added.
     */
    public int getBackgroundColor() {
        AppMethodBeat.i(93342);
        int _return = options.backgroundColor;
        AppMethodBeat.o(93342);
        return _return;
    }

    public boolean isHighlight() {
        AppMethodBeat.i(93344);
        boolean _return = options.highlight;
        AppMethodBeat.o(93344);
        return _return;
    }

    public int getTipPosition() {
        AppMethodBeat.i(93346);
        int _return = options.tipPosition;
        AppMethodBeat.o(93346);
        return _return;
    }

    public int getButtonPosition() {
        AppMethodBeat.i(93353);
        int _return = options.buttonPosition;
        AppMethodBeat.o(93353);
        return _return;
    }

    public int getShape() {
        AppMethodBeat.i(93360);
        int _return = options.shape;
        AppMethodBeat.o(93360);
        return _return;
    }

    public boolean isNextOnClick() {
        AppMethodBeat.i(93363);
        boolean _return = options.nextOnClick;
        AppMethodBeat.o(93363);
        return _return;
    }

    public boolean isPassThroughTouch() {
        AppMethodBeat.i(93365);
        boolean _return = options.passThroughTouch;
        AppMethodBeat.o(93365);
        return _return;
    }

    public boolean isAutoNext() {
        AppMethodBeat.i(93368);
        boolean _return = options.autoNext;
        AppMethodBeat.o(93368);
        return _return;
    }

    /**
     * Checked by GuideDialog while it pops the queue; false steps are discarded without a view.
     */
    public boolean isShowable() {
        AppMethodBeat.i(93371);
        boolean _return = options.showable;
        AppMethodBeat.o(93371);
        return _return;
    }

    public GuideStep.DismissListener getListener() {
        AppMethodBeat.i(93375);
        GuideStep.DismissListener _return = options.listener;
        AppMethodBeat.o(93375);
        return _return;
    }

    public boolean isStrokeEnabled() {
        AppMethodBeat.i(93380);
        boolean b = options.strokeEnabled;
        AppMethodBeat.o(93380);
        return b;
    }

    public int getStrokeColor() {
        AppMethodBeat.i(93384);
        int res = options.strokeColor;
        AppMethodBeat.o(93384);
        return res;
    }

    public float getStrokeWidth() {
        AppMethodBeat.i(93389);
        float width = options.strokeWidth;
        AppMethodBeat.o(93389);
        return width;
    }

    public float getCornerRadius() {
        AppMethodBeat.i(93391);
        float res = options.cornerRadius;
        AppMethodBeat.o(93391);
        return res;
    }

    /**
     * Notified once per GuideView.dismiss call on this step's view.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
