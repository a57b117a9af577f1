/*
 * Forwards each URL it receives, with the originalUrl and fitToScreen set on it beforehand, to the
 * manager's startPlayback; manager must be set before any value arrives.
 */
package com.bx.media;

import com.bx.soraka.trace.core.AppMethodBeat;
import reactive.LoggingSubscriber;

class UrlSubscriber extends LoggingSubscriber<String> {
    AudioPlayerManager manager;
    String originalUrl;
    boolean fitToScreen;

    @Override
    public void onNext(String resolvedUrl) {
        AppMethodBeat.i(11090);
        deliverUrl(resolvedUrl);
        AppMethodBeat.o(11090);
    }

    public void deliverUrl(String resolvedUrl) {
        AppMethodBeat.i(11087);
        manager.startPlayback(resolvedUrl, originalUrl, fitToScreen);
        AppMethodBeat.o(11087);
    }
}
