// Stand-in for the SLK media edit engine's GL transcoder (outside SDK, not served); behaves as the
// MediaTranscoder stand-in.
package android.slkmedia.mediaeditengine;

import android.content.Context;

public class MediaTranscoderGL extends MediaTranscoder {
    public MediaTranscoderGL(Context context) {
    }
}
