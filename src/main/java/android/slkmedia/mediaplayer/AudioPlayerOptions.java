/*
 * Flag letting AudioPlayer override, then restore, audio mode and music volume.
 */
package android.slkmedia.mediaplayer;

public class AudioPlayerOptions {
    public boolean isControlAudioManger = false;
}
