/*
 * Builds a new MediaPlayerOptions on each call with fixed settings. Among the readable flags,
 * playback is not paused in the background, seeking is accurate, async DNS resolution is off and
 * video is not opaque. The numeric mode values are passed through unchanged.
 */
package com.bx.imagepicker.imagepick.util;

import android.slkmedia.mediaplayer.MediaPlayer;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PlayerOptionsFactory{
    public static  MediaPlayer.MediaPlayerOptions createPlayerOptions(){
        AppMethodBeat.i(26158);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.externalRenderMode = 1;
        options.videoDecodeMode = 2;
        options.mediaPlayerMode = 2;
        options.pauseInBackground = false;
        options.isUseNewPrivateMediaPlayerCore = true;
        options.recordMode = 0;
        options.isAccurateSeek = true;
        options.enableAsyncDNSResolver = false;
        options.isVideoOpaque = false;
        AppMethodBeat.o(26158);
        return options;
    }
}
