package refresh;

import android.view.View;

/**
 * What a refresh layout drives in its header and footer.
 */
public interface RefreshComponent {
    View getView();

    /** Called on every change of the pull offset, while dragging and while springing back. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called once the release starts the refresh or load. */
    void onStartAnimator(RefreshEvent refreshLayout, int height, int maxDragHeight);

    /** Called when the refresh or load ends; returns the time in ms to keep showing before springing back. */
    int onFinish(RefreshEvent refreshLayout, boolean success);
}
