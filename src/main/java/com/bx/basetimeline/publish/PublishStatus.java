package com.bx.basetimeline.publish;

/**
 * State of the one timeline upload that PublishManager tracks.
 */
public enum PublishStatus {
    DEFAULT,
    UPLOADING,
    SUCCESS,
    FAILURE
}
