// Stand-in for Doric's two-way scroll view (pub.doric, not served by any registry): a
// FrameLayout that reports its scroll position.
package pub.doric.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Forwards scroll changes to one listener; unlike Doric's view, it adds no touch scrolling and
 * never calls onScrollEnd.
 */
public class HVScrollView extends FrameLayout {
    private OnScrollChangeListener onScrollChangeListener;

    public interface OnScrollChangeListener {
        void onScrollChange(HVScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        default void onScrollEnd(HVScrollView v, int currentX, int currentY) {
        }
    }

    public HVScrollView(Context context) {
        super(context);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
