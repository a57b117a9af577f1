/*
 * Draws one guide step as a full-size overlay: it erases an oval, rectangle or rounded rectangle
 * over the target view and places the step's tip and button views around it. scheduleShow posts
 * tryShow to the target; tryShow reads the target's window position into targetLocation and checks
 * that the target is laid out, visible and clear of the button area. Only then does it lay out the
 * tip and button, once. When the target would sit under the button, the view scrolls the step's
 * scroll view and asks the callback to build a fresh view for the step. Touches inside the target
 * can be passed to the activity, and the callbacks report button clicks, those touches and
 * overflows to the dialog.
 */
package guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

import or.NotchManager;

/**
 * Package-private; GuideDialog builds one per step with the current activity.
 */
final class GuideView extends RelativeLayout {
    /**
     * Uses the CLEAR transfer mode, so shapes drawn with it erase pixels instead of painting them.
     */
    private final Paint clearPaint;
    /**
     * Created only when the step enables a stroke; drawHighlight uses it under the same check.
     */
    private Paint strokePaint;
    /**
     * Window root view; its height bounds the above-position tip margin and the space left for the
     * button.
     */
    private final FrameLayout decorView;
    private final GuideStep step;
    private ViewCallback callback;
    private boolean tipAdded = false;
    private boolean buttonAdded = false;
    /**
     * Set by tryShow once the target qualifies; GuideDialog reads it to decide whether to dismiss
     * this view, and it stops a second layout.
     */
    public boolean shown = false;
    private int targetWidth;
    private int targetHeight;
    /**
     * Target position in the window, filled by isTargetVisible and read by drawing and layout; it
     * stays at zeros until the first check.
     */
    private final int[] targetLocation = new int[2];
    /**
     * Display width in pixels, used to turn the target's x into a right margin for left-side tips.
     */
    private final int screenWidth;
    private TouchOutsideListener touchListener;
    private final Activity activity;


    GuideView(Activity activity, GuideStep step) {
        // Precondition: step is non-null, since its stroke settings are read here.
        super(activity);
        AppMethodBeat.i(92720);
        this.activity = activity;
        this.step = step;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        clearPaint = new Paint();
        // Precondition: the activity's decor view is a FrameLayout, or this cast throws.
        decorView = (FrameLayout) activity.getWindow().getDecorView();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
        if (step.isStrokeEnabled()) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(step.getStrokeWidth());
            strokePaint.setColor(step.getStrokeColor());
            strokePaint.setAntiAlias(true);
        }
        // ViewGroups skip onDraw by default; clearing this flag lets the highlight draw.
        setWillNotDraw(false);
        AppMethodBeat.o(92720);
    }

    /**
     * Set by the dialog before scheduleShow; with a null callback, button clicks and overflows go
     * unreported.
     */
    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        AppMethodBeat.i(92731);
        // With passThroughTouch, a touch inside the target goes to the activity instead of the
        // overlay's children, and ACTION_UP reports onTouchOutside; every other touch goes through
        // the normal overlay dispatch.
        if (step.isPassThroughTouch() && isTouchOnTarget(event)) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).dispatchTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
                touchListener.onTouchOutside();
            }
            AppMethodBeat.o(92731);
            return true;
        }
        boolean dispatchTouchEvent = super.dispatchTouchEvent(event);
        AppMethodBeat.o(92731);
        return dispatchTouchEvent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(92737);
        super.onDraw(canvas);
        // Skips the highlight when no step is set; the constructor already reads the step's stroke
        // settings.
        if (step == null) {
            AppMethodBeat.o(92737);
            return;
        }
        drawHighlight(canvas);
        AppMethodBeat.o(92737);
    }

    private void drawHighlight(Canvas canvas) {
        AppMethodBeat.i(92778);
        if (!step.isHighlight()) {
            AppMethodBeat.o(92778);
            return;
        }
        int notchHeight = 0;
        // Index 1 of the notch size is taken as the notch height and subtracted from vertical
        // coordinates.
        if (NotchManager.Companion.getGetInstance().hasNotch(activity)) {
            notchHeight = NotchManager.Companion.getGetInstance().getNotchSize(activity)[1];
        }
        // Highlight bounds are the target widened by the offsets and shifted up by the notch. For
        // example, a target at (100, 500) sized 200x80 with all offsets 10 and a notch of 40 gives
        // left 90, top 450, right 310 and bottom 550.
        float left = targetLocation[0] - step.getOffsetLeft();
        float top = targetLocation[1] - step.getOffsetTop() - notchHeight;
        float right = targetLocation[0] + targetWidth + step.getOffsetRight();
        float bottom = targetLocation[1] + targetHeight + step.getOffsetBottom() - notchHeight;
        RectF rect = new RectF(left, top, right, bottom);
        // Values other than 1 and 2 fall through to an oval, together with 0.
        switch (step.getShape()) {
            case 0:
            default:
                canvas.drawOval(rect, clearPaint);
                break;
            case 1:
                canvas.drawRect(rect, clearPaint);
                break;
            case 2:
                // Corner radius is given in dp and converted to pixels for both the x and y
                // radius.
                canvas.drawRoundRect(rect, DensityUtils2.dp2px(getContext(), step.getCornerRadius()), DensityUtils2.dp2px(getContext(), step.getCornerRadius()), clearPaint);
                break;
        }
        // Outline drawn after the clear with the same shape and rectangle, so it traces the edge
        // of the hole.
        if (step.isStrokeEnabled()) {
            switch (step.getShape()) {
                case 0:
                default:
                    canvas.drawOval(rect, strokePaint);
                    break;
                case 1:
                    canvas.drawRect(rect, strokePaint);
                    break;
                case 2:
                    canvas.drawRoundRect(rect, DensityUtils2.dp2px(getContext(), step.getCornerRadius()), DensityUtils2.dp2px(getContext(), step.getCornerRadius()), strokePaint);
                    break;
            }
        }
        AppMethodBeat.o(92778);
    }

    private boolean isTouchOnTarget(MotionEvent event) {
        View targetView;
        AppMethodBeat.i(92805);
        if (step != null && step.getTarget() != null) {
            targetView = step.getTarget();
        } else {
            AppMethodBeat.o(92805);
            return false;
        }
        // Raw event coordinates are screen-based, matching getLocationOnScreen below; points on an
        // edge count as inside.
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + targetView.getMeasuredWidth();
        int bottom = top + targetView.getMeasuredHeight();
        boolean contained = y >= top && y <= bottom && x >= left && x <= right;
        AppMethodBeat.o(92805);
        return contained;
    }

    /**
     * Layouts the tip view.
     */
    @SuppressWarnings("ConstantConditions")
    private void layoutTip() {
        AppMethodBeat.i(92833);
        // Runs at most once per view; a step without a tip has nothing to add.
        if (tipAdded || step.getTip() == null) {
            AppMethodBeat.o(92833);
            return;
        }
        // Precondition: the tip already has RelativeLayout.LayoutParams; rules are added to that
        // same object rather than to a copy.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) step.getTip().getLayoutParams();
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        // Only the above-position uses the decor height, to turn the target's top into a bottom
        // margin.
        int decorViewHeight = decorView.getHeight();
        int notchHeight = 0;
        if (NotchManager.Companion.getGetInstance().hasNotch(activity)) {
            notchHeight = NotchManager.Companion.getGetInstance().getNotchSize(activity)[1];
        }
        switch (step.getTipPosition()) {
            default:
            case 1:
                // tip to the left of the target
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                topMargin = targetLocation[1] + step.getTipMarginTop();
                // Right margin runs from the screen's right edge to the target's left edge, so the
                // tip ends just left of the padded highlight. For example, screen 1080, target x
                // 300, margin 16 and offset 10 give 780 + 16 + 10 = 806.
                rightMargin = (screenWidth - targetLocation[0]) + step.getTipMarginRight() + step.getOffsetLeft();
                break;
            case 2:
                // tip to the right of the target
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                topMargin = targetLocation[1] + step.getTipMarginTop();
                leftMargin = targetLocation[0] + targetWidth + step.getTipMarginLeft() + step.getOffsetRight();
                break;
            case 4:
                // tip below the target
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Below the padded highlight and shifted up by the notch, like the highlight
                // itself. For example, target y 500, height 80, margin 12, offset 10 and notch 40
                // give 562.
                topMargin = targetLocation[1] + targetHeight + step.getTipMarginTop() + step.getOffsetBottom() - notchHeight;
                leftMargin = targetLocation[0] + step.getTipMarginLeft();
                break;
            case 3:
                // tip above the target
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Distance from the decor bottom up to the target's top, plus the tip's bottom
                // margin and the top offset. For example, decor 2000, target y 500, margin 8 and
                // offset 10 give 1518.
                bottomMargin = decorViewHeight - targetLocation[1] + step.getTipMarginBottom() + step.getOffsetTop();
                leftMargin = targetLocation[0] + step.getTipMarginLeft() - step.getOffsetLeft();
                break;
        }

        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        // A tip that already has a parent only gets its params updated; otherwise it is added to
        // this view.
        if (step.getTip().getParent() != null) {
            step.getTip().setLayoutParams(params);
        } else {
            addView(step.getTip(), params);
        }
        tipAdded = true;
        AppMethodBeat.o(92833);
    }

    /**
     * Layouts the next button.
     */
    @SuppressWarnings("ConstantConditions")
    private void layoutButton() {
        AppMethodBeat.i(92865);
        // Runs at most once per view; a step without a button has nothing to add.
        if (buttonAdded || step.getButton() == null) {
            AppMethodBeat.o(92865);
            return;
        }
        // Button clicks go through the callback, so the dialog's autoNext check decides whether to
        // advance.
        step.getButton().setOnClickListener(this::onButtonClick);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) step.getButton().getLayoutParams();

        switch (step.getButtonPosition()) {
            default:
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 4:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        // Adding the navigation bar height to the bottom margin matches the space that
        // ensureTargetFits reserves below the button.
        params.setMargins(step.getButtonMarginLeft(), step.getButtonMarginTop(), step.getButtonMarginRight(), step.getButtonMarginBottom() + DensityUtils2.getNavigationBarHeight(getContext()));
        if (step.getButton().getParent() != null) {
            step.getButton().setLayoutParams(params);
        } else {
            addView(step.getButton(), params);
        }
        buttonAdded = true;
        AppMethodBeat.o(92865);
    }

    private void onButtonClick(View v) {
        AppMethodBeat.i(92965);
        if (callback != null) {
            callback.onButtonClick();
        }
        AppMethodBeat.o(92965);
    }

    /**
     * Only reached through tryShow, which scheduleShow posts only when the target is non-null.
     */
    private boolean isTargetVisible() {
        AppMethodBeat.i(92885);
        View targetView = step.getTarget();
        // The target must be laid out with a non-zero size and be VISIBLE; otherwise tryShow
        // returns and this view stays unshown.
        if (!(targetView.getWidth() > 0
                && targetView.getHeight() > 0
                && targetView.getVisibility() == VISIBLE)) {
            AppMethodBeat.o(92885);
            return false;
        }

        // Refreshes the shared position and size fields that drawHighlight and layoutTip read.
        targetView.getLocationInWindow(targetLocation);
        targetWidth = targetView.getWidth();
        targetHeight = targetView.getHeight();

        // A target with x below 0 or y of 0 or less counts as not visible, and so does one that
        // overlaps the button area.
        boolean visible = targetLocation[0] >= 0 && targetLocation[1] > 0 && ensureTargetFits();
        AppMethodBeat.o(92885);
        return visible;
    }

    private boolean ensureTargetFits() {
        AppMethodBeat.i(92923);
        // Without a button no area is reserved, so any position fits.
        final View next = step.getButton();
        if (next == null) {
            AppMethodBeat.o(92923);
            return true;
        }

        int height = decorView.getHeight();
        int nextHeight;

        // WRAP_CONTENT buttons are measured against a large AT_MOST bound to get their natural
        // height; any other height is used from the layout params as it is.
        if (next.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            next.measure(
                    View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST));
            nextHeight = next.getMeasuredHeight();
        } else {
            nextHeight = next.getLayoutParams().height;
        }
        int top = 0;
        if (NotchManager.Companion.getGetInstance().hasNotch(activity)) {
            top = NotchManager.Companion.getGetInstance().getNotchSize(activity)[1];
        }
        // Compares the bottom of the padded highlight with the lowest point allowed above the
        // button, its margins and the navigation bar, both shifted by the notch. For example,
        // decor 2000, button 120, margins 20 and 20, navigation bar 100 and no notch give
        // maxBottom 1740, so a target bottom of 1800 overflows by 60.
        int targetBottom = targetLocation[1] + targetHeight + step.getOffsetBottom() - top;
        int maxBottom = height - step.getButtonMarginBottom() - nextHeight - step.getButtonMarginTop() - top;
        maxBottom -= DensityUtils2.getNavigationBarHeight(getContext());
        if (maxBottom < targetBottom) {
            // the target overlaps the button area: scroll it up and let the callback show the step again
            if (step.getScrollView() != null) {
                int extra = 0;
                // When the target reaches past the decor bottom, the excess is scrolled as well:
                // target bottom 2100 with maxBottom 1740 and height 2000 scrolls 360 + 100 = 460.
                if (targetBottom > height) {
                    extra = targetBottom - height;
                }
                step.getScrollView().scrollBy(0, targetBottom - maxBottom + extra);
                // The callback builds a new view for the step at its scrolled position, while this
                // view returns false and stays unshown.
                if (callback != null) {
                    callback.onLayoutOverflow(step);
                }
            }
            // Without a scroll view there is no scroll and no callback; the step just stays
            // unshown.
            AppMethodBeat.o(92923);
            return false;
        }
        AppMethodBeat.o(92923);
        return true;
    }


    public void setTouchOutsideListener(TouchOutsideListener touchListener) {
        this.touchListener = touchListener;
    }

    public void scheduleShow() {
        AppMethodBeat.i(92933);
        // A null target means nothing is posted, so this view never shows.
        if (step.getTarget() == null) {
            AppMethodBeat.o(92933);
            return;
        }
        // Posting to the target runs tryShow in a later main-thread message, after work already
        // queued, which gives the target a chance to be laid out first.
        step.getTarget().post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(92666);
                tryShow();
                AppMethodBeat.o(92666);
            }
        });
        AppMethodBeat.o(92933);
    }

    private void tryShow() {
        AppMethodBeat.i(92942);
        // isTargetVisible runs before the shown check, so the position fields refresh and any
        // overflow scroll happens even on a repeat call.
        boolean visible = isTargetVisible();
        if (shown || !visible) {
            AppMethodBeat.o(92942);
            return;
        }
        // Set before layout so that shown reflects a qualified target even if the tip or button is
        // missing.
        shown = true;
        layoutTip();
        layoutButton();
        AppMethodBeat.o(92942);
    }

    public void dismiss() {
        AppMethodBeat.i(92957);
        // Clears the tip and button children, then detaches this view from the dialog's container.
        removeAllViews();
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Runs on every dismiss call, so the step's listener fires once per call.
        if (step != null && step.getListener() != null) {
            step.getListener().onDismiss();
        }
        AppMethodBeat.o(92957);
    }

    /**
     * Fired on ACTION_UP of a touch passed through to the target.
     */
    interface TouchOutsideListener {
        void onTouchOutside();
    }

    /**
     * onButtonClick fires from the step's button; onLayoutOverflow hands back the step after its
     * scroll view was scrolled, so the receiver can show it again.
     */
    interface ViewCallback {
        void onButtonClick();

        void onLayoutOverflow(GuideStep step);
    }
}
