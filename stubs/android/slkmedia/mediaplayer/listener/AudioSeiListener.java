// Stand-in for the SLK media player SDK's audio SEI callback (outside SDK, not served).
package android.slkmedia.mediaplayer.listener;

public interface AudioSeiListener {
    void onAudioSei(byte[] seiData, int seiType);
}
