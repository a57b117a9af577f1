package com.bx.video;

/**
 * Why a detail video started: the user tapped play, or the page came back into sight.
 */
public enum TimelineDetailVideoStartType {
    TYPE_FROMUSER,
    TYPE_PAGEHIDE
}
