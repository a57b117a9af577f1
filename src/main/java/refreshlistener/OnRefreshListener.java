/*
 * Receives the layout as RefreshEvent, whose finishRefresh ends the refresh.
 */
package refreshlistener;

import refresh.RefreshEvent;

public interface OnRefreshListener {
    void onRefresh(RefreshEvent refreshLayout);
}
