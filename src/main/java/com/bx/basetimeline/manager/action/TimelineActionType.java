package com.bx.basetimeline.manager.action;

/**
 * Which count of a timeline changed (see TimelineActionCountBean).
 */
public enum TimelineActionType {
    PRAISE,
    COMMENT,
    REWARD
}
