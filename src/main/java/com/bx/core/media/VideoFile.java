/*
 * Names video files inside the video cache path from FileUtils. The static factory needs no
 * instance. It uses the stored activity nowhere.
 */
package com.bx.core.media;

import android.app.Activity;

import com.bx.core.utils.FileUtils;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

public class VideoFile {

    private final Activity activity;

    public VideoFile(Activity activity) {
        this.activity = activity;
    }

    /** 生成视频文件 */
    public static File createVideoFile() {
        AppMethodBeat.i(64845);
        // Time-based name, for example "video_1700000000000.mp4". Two calls in the same
        // millisecond get the same name.
        final String filename = "video_" + System.currentTimeMillis() + ".mp4";
        final String path = FileUtils.getVideoCachePath() + filename;
        // Builds only a path object; nothing is written to disk here.
        File file = new File(path);
        AppMethodBeat.o(64845);
        return file;
    }
}
