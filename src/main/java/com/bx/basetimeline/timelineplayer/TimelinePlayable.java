/*
 * An item the auto-play manager can start, pause, query and locate through its owner view.
 */
package com.bx.basetimeline.timelineplayer;

import android.view.ViewGroup;

public interface TimelinePlayable {

    void play();

    void pause();

    boolean isPlaying();

    ViewGroup getOwner();
}
