package com.bx.basetimeline.publish.v2;

/**
 * Feed tab that the publish panel asks to show after a post went out.
 */
public enum PublishSelectedTab {
    SQUARE_NEWEST
}
