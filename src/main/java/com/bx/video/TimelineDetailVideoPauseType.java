package com.bx.video;

/**
 * Why a detail video paused: the user tapped pause, or the page went out of sight.
 */
public enum TimelineDetailVideoPauseType {
    TYPE_FROMUSER,
    TYPE_PAGEHIDE
}
