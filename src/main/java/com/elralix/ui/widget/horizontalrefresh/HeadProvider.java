package com.elralix.ui.widget.horizontalrefresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * The header a horizontal pull layout shows at an edge: makes its view and follows the pull
 * (reset, dragged by a fraction of the trigger distance, released past it, refreshing).
 */
public interface HeadProvider {
    View createView(ViewGroup parent);

    void onReset(int type, View headerView);

    void onDrag(float offset, float pulledFraction, View headView);

    void onReleaseToRefresh(View headView);

    void onRefreshing(View headView);

    /** Pull distance in pixels past which a release refreshes. */
    int getTriggerDistance();
}
