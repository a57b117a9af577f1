// Stand-in for the SLK media edit engine's progress callback (outside SDK, not served).
package android.slkmedia.mediaeditengine;

public interface MediaTranscodePercentageListener {
    void onMediaTranscodePercentage(int percentage);
}
