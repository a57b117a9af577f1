// Stand-in for Doric's swipe-to-refresh layout (pub.doric.refresh, not served by any registry):
// a FrameLayout with a refresh header view, a refreshing flag and a refresh listener.
package pub.doric.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DoricSwipeLayout extends FrameLayout {
    private final DoricRefreshView refreshView;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public DoricSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshView = new DoricRefreshView(context);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public DoricRefreshView getRefreshView() {
        return refreshView;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
