package com.bx.timelinedetail;

/**
 * The screen hosting a detail page: the page locks the host's paging while the user drags on its
 * video (immersive gesture), and unlocks it on release.
 */
public interface HostActivityCallback {

    void setScrollLocked(boolean locked);

    default void setImmersive(boolean immersive) {
        setScrollLocked(immersive);
    }
}
