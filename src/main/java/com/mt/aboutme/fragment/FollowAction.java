package com.mt.aboutme.fragment;

/**
 * Follow or unfollow; sent as "action" with the follow request.
 */
public enum FollowAction {
    ADD(1),
    REMOVE(2);

    private final int value;

    FollowAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
