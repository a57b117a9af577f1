// Stand-in for Doric's pull-progress listener (pub.doric.refresh, not served by any registry):
// told how far the refresh header is pulled and when its animation starts and stops.
package pub.doric.refresh;

public interface PullingListener {
    void startAnimation();

    void stopAnimation();

    void setPullingDistance(float rotation);
}
