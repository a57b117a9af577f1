package com.velvatra.android.audioservice;

/**
 * What the app asks of the audio device currently playing: pause everything, or resume what was
 * paused.
 */
public enum ActionType {
    PAUSE_ALL,
    RESUME_ALL
}
