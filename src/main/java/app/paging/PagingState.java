/*
 * Mutable holder for list paging: loading, refreshing and has-more flags, plus the current page
 * index and page size, all reached through plain accessors.
 */
package app.paging;

public class PagingState {
    private boolean loading;
    private boolean refreshing;
    private boolean hasMore;
    private int pageIndex;
    private int pageSize;

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public PagingState(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Leaves page index, page size and all three flags at their defaults of zero and false.
     */
    public PagingState() {
    }

    public boolean getRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean getLoading() {
        return loading;
    }
}
