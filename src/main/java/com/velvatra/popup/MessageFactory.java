/*
 * Builds android.os.Message objects from the platform's pool with only what set, and declares a
 * callback interface for receiving such messages.
 */
package com.velvatra.popup;

import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;

class MessageFactory {

    public interface MessageHandler {
        void onMessage(Message msg);
    }

    static Message obtain(int what) {
        AppMethodBeat.i(107127);
        Message message = Message.obtain();
        message.what = what;
        AppMethodBeat.o(107127);
        return message;
    }
}
