/*
 * Holds the playback state of one audio player and, as a lifecycle observer, tears it down when
 * its owner is destroyed if releaseOnDestroy is set. stop pauses the controller and notifies the
 * state and volume listeners; release stops and releases the controller, then clears the player,
 * flags, volume and listeners. Both act only while player is non-null, so once released, further
 * stop and release calls do nothing.
 */
package com.bx.timeline.utils;

import android.slkmedia.mediaplayer.AudioPlayer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.player.AudioSessionDelegate;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 播放音频的辅助类
 */
public class TimelineAudioHelper implements LifecycleObserver {

    /**
     * Read only in onDestroy; when false, destruction of the owner leaves the player and
     * controller in place.
     */
    private boolean releaseOnDestroy;
    private AudioSessionDelegate playbackController;
    private boolean playing;

    /**
     * 停止播放声音状态
     */
    private boolean stopped;

    private AudioPlayer player;

    private int volume;
    private StateListener stopListener;
    private VolumeListener volumeListener;

    public interface StateListener {
        void onStateChanged(boolean stopped);
    }

    public interface VolumeListener {
        void onVolumeChanged(int current, int max, boolean fromUser);
    }

    /**
     * 停止播放声音
     *
     */
    public void stop() {
        AppMethodBeat.i(18195);
        // playbackController is dereferenced whenever player is non-null, so the two are expected
        // to be assigned together.
        if (player != null) {
            //暂停播放控制器
            playbackController.pause();
            stopped = true;

            if (stopListener != null) {
                stopListener.onStateChanged(true);
            }

            if (volumeListener != null) {
                // Reports the stored volume as both current and max, with fromUser false, so
                // listeners see a change not made by the user.
                volumeListener.onVolumeChanged(volume, volume, false);
            }
        }
        AppMethodBeat.o(18195);
    }

    /**
     * 释放播放声音
     *
     */
    private void release() {
        AppMethodBeat.i(18240);
        if (player != null) {
            //停止并释放播放控制器
            playbackController.stop(true);
            playbackController.release();
            player = null;

            playing = false;
            stopped = false;
            // -1 marks the volume as unset after release.
            volume = -1;

            stopListener = null;
            volumeListener = null;
        }
        AppMethodBeat.o(18240);
    }

    /**
     * Fires only when this helper is registered as an observer of a Lifecycle that reaches
     * ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        AppMethodBeat.i(18295);
        if (player != null && releaseOnDestroy) {
            release();
        }
        AppMethodBeat.o(18295);
    }
}
