package com.bx.timeline.youthmode

/**
 * How the teen-mode detail page lays out its media: images, a tall video, a wide video that pushes
 * the content up, or a wide video shown at its own height.
 */
enum class DetailType {
    IMAGE,
    VIDEO_LONG,
    VIDEO_SHORT,
    VIDEOSHORTNOTPUSHUP
}
