/*
 * Notified by TimelineAutoPlayManager just before it pauses the current playable.
 */
package com.bx.basetimeline.timelineplayer;

public interface AutoPlayListener {
    void onAutoPlayStopped();
}
