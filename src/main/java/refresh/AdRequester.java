package refresh;

import android.view.View;

/**
 * Decides whether the content may be pulled down to refresh or up to load more.
 */
public interface AdRequester {
    boolean canRefresh(View child);

    boolean canLoadMore(View child);
}
