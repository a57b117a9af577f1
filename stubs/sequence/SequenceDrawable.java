// Stand-in for the frame-sequence (animated GIF) drawable of an image decoding library the registry does not serve: no decoder
// makes one here, so it is never loaded; it keeps only the playback calls the image view makes.
package sequence;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;

public class SequenceDrawable extends ColorDrawable implements Animatable {
    private boolean running;

    public void reset() {
        running = false;
    }

    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
