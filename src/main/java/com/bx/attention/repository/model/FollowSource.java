package com.bx.attention.repository.model;

/**
 * Where a follow was made; sent as "source" with the follow request.
 */
public enum FollowSource {
    SOURCE_DYNAMIC(1),
    SOURCE_TIMELINE_PHOTOVIEWER(2),
    SOURCE_FANS(3);

    private final int source;

    FollowSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
