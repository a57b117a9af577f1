package com.bx.basetimeline.mention;

/**
 * How an @mention span in an editor reacts to editing; BLOCK_DELETION removes a mention as one
 * block when the user deletes into it.
 */
public enum SpanWatchType {
    BLOCK_DELETION
}
