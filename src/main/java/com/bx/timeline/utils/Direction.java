package com.bx.timeline.utils;

/**
 * Screen direction of a swipe, from its angle in degrees (0 right, 90 up, counter-clockwise).
 */
public enum Direction {
    up,
    down,
    left,
    right;

    public static Direction fromAngle(double angle) {
        if (angle >= 45 && angle < 135) {
            return up;
        }
        if (angle >= 135 && angle < 225) {
            return left;
        }
        if (angle >= 225 && angle < 315) {
            return down;
        }
        return right;
    }
}
