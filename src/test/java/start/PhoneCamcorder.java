package start;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Host side of the start command: the phone's camcorder. Robolectric's MediaRecorder keeps its state
 * and writes nothing; on a phone the clip is in the output file once recording stops. This one writes
 * it there: an MP4 file (file type box and an empty media data box; the camera is a device, so no
 * picture). Registered for every Robolectric run in src/test/resources/robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class PhoneCamcorder extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) return;
        ByteBuffer mp4 = ByteBuffer.allocate(32);
        mp4.putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes());
        mp4.putInt(8).put("mdat".getBytes());
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(mp4.array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
