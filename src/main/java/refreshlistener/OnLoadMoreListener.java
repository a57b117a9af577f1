/*
 * Receives the layout as RefreshEvent, whose finishLoadMore ends the load.
 */
package refreshlistener;

import refresh.RefreshEvent;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshEvent refreshLayout);
}
