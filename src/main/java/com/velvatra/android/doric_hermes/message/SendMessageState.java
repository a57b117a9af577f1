package com.velvatra.android.doric_hermes.message;

/**
 * Send state of a message as the hermes plugin reports it to scripts; the numbers are those of the
 * message's msgSendState (0 sending, 1 sent, 2 failed).
 */
public enum SendMessageState {
    WILL_SEND(0),
    SUCCESS(1),
    FAILED(2);

    public final int state;

    SendMessageState(int state) {
        this.state = state;
    }
}
