// Stand-in for the animated-PNG drawable of APNG4Android (not served by the registry): it shows the
// file's default image (an APNG is a valid PNG) and does not play the animation frames.
package apng;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class ApngDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    private ApngDrawable(Context context, InputStream in) {
        super(context.getResources(), BitmapFactory.decodeStream(in));
    }

    /** Reads an APNG from the app's assets. */
    public static ApngDrawable create(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new ApngDrawable(context, in);
        } catch (IOException e) {
            throw new IllegalArgumentException("no asset " + assetPath, e);
        }
    }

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
