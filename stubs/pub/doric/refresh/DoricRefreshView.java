// Stand-in for Doric's pull-to-refresh header view (pub.doric.refresh, not served by any
// registry): a FrameLayout holding one content view and a pulling listener.
package pub.doric.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DoricRefreshView extends FrameLayout {
    private PullingListener pullingListener;

    public DoricRefreshView(Context context) {
        super(context);
    }

    public void setContent(View content) {
        removeAllViews();
        addView(content);
    }

    public void setPullingListener(PullingListener listener) {
        this.pullingListener = listener;
    }
}
