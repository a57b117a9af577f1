package refresh;

/**
 * The refresh layout as its listeners, headers and footers see it.
 */
public interface RefreshEvent {
    RefreshEvent setEnableRefresh(boolean enabled);

    RefreshEvent setEnableLoadMore(boolean enabled);

    RefreshEvent finishRefresh();

    RefreshEvent finishRefresh(int delayed);

    RefreshEvent finishLoadMore();
}
