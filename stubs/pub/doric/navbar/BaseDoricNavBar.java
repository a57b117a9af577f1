// Stand-in for Doric's navigation bar view (pub.doric, not served by any registry): a plain bar
// with a title.
package pub.doric.navbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseDoricNavBar extends FrameLayout implements IDoricNavBar {
    private final TextView titleView;

    public BaseDoricNavBar(Context context) {
        this(context, null);
    }

    public BaseDoricNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }

    @Override
    public void setHidden(boolean hidden) {
        setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
