// Stand-in for the SLK media player SDK's sound-level callback (outside SDK, not served).
package android.slkmedia.mediaplayer;

public interface SoundLevelListener {
    void onSoundLevel(int level);
}
