/*
 * Callbacks an AudioPlayer forwards from its underlying player's events.
 */
package android.slkmedia.mediaplayer;

public interface AudioPlayerListener {

    void onPrepared();

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onCompletion();

    void OnSeekComplete();
}
