// Stand-in for the SLK media edit engine's transcode options (outside SDK, not served).
package android.slkmedia.mediaeditengine;

public class MediaTranscoderOptions {
    public String inputUrl;
    public String outputUrl;
    public long startPosMs;
    public long endPosMs;
    public boolean hasVideo = true;
    public int outputVideoWidth;
    public int outputVideoHeight;
    public int outputVideoBitrateKbps;
    public boolean hasAudio = true;
    public int outputAudioSampleRate;
    public int outputAudioBitrateKbps;
}
