// Stand-in for the Doric script-UI panel (pub.doric, not served by any registry). A plain
// FrameLayout: config keeps the script and its alias in a DoricContext; no engine runs it. In
// place of what the script would show, a configured panel shows a placeholder while it holds no
// view of its own: one block in a colour of its component's own, with the component's name.
package pub.doric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DoricPanel extends FrameLayout {
    private DoricContext doricContext;
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String componentName;
    private int componentColor;

    public DoricPanel(Context context) {
        super(context);
    }

    public DoricPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void config(String script, String alias, String extra) {
        doricContext = new DoricContext(getContext(), script, alias, extra);
        // The alias is "<key>;<component>" or the component's name alone.
        String name = String.valueOf(alias);
        componentName = name.substring(name.indexOf(';') + 1);
        componentColor = Color.HSVToColor(new float[]{Math.floorMod(componentName.hashCode(), 360), 0.5f, 0.9f});
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (doricContext == null || getChildCount() > 0) {
            return;
        }
        canvas.drawColor(componentColor);
        // Black or white text, whichever contrasts more with the block.
        placeholderPaint.setColor(Color.luminance(componentColor) > 0.18f ? Color.BLACK : Color.WHITE);
        placeholderPaint.setTextAlign(Paint.Align.CENTER);
        placeholderPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        placeholderPaint.setTextSize(Math.min(placeholderPaint.getTextSize(),
                placeholderPaint.getTextSize() * getWidth() * 0.9f / placeholderPaint.measureText(componentName)));
        canvas.drawText(componentName, getWidth() / 2f, getHeight() / 2f, placeholderPaint);
    }

    public DoricContext getDoricContext() {
        return doricContext;
    }

    /** The host is in front again; no engine runs the script here, so nothing resumes. */
    public void onActivityResume() {
    }

    /** The host left the front; no engine runs the script here, so nothing pauses. */
    public void onActivityPause() {
    }

    /** The host is going away: the panel lets go of its script context. */
    public void onActivityDestroy() {
        if (doricContext != null) {
            doricContext.teardown();
        }
        doricContext = null;
    }
}
