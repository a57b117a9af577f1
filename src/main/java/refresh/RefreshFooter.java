package refresh;

public interface RefreshFooter extends RefreshComponent {
    /** Returns whether the footer shows a no-more-data look of its own. */
    boolean setNoMoreData(boolean noMoreData);
}
