// Stand-in for the SLK media streamer SDK's file helper (outside SDK, not served).
package android.slkmedia.mediastreamer.utils;

import java.io.File;

public class FileUtils {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
