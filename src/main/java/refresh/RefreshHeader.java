/*
 * Header marker: adds nothing to RefreshComponent, unlike RefreshFooter's setNoMoreData.
 */
package refresh;

public interface RefreshHeader extends RefreshComponent {
}
