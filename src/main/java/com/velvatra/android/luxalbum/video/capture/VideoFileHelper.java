/*
 * Builds a File object, without creating it on disk, for an .mp4 in the album storage directory
 * whose name carries the current time in milliseconds.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.app.Activity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.AlbumFileUtils;

import java.io.File;

public class VideoFileHelper {

  private Activity activity;

  public VideoFileHelper(Activity activity) {
    this.activity = activity;
  }

  public static File createVideoFile() {
    AppMethodBeat.i(78981);
    String nowTs = System.currentTimeMillis()+"";
    // The directory string is joined directly to the name, so it must end with a path separator.
    String sdPath = AlbumFileUtils.getStorageDir() + "video_" + nowTs + ".mp4";
    File result = new File(sdPath);
    AppMethodBeat.o(78981);
    return result;
  }

}
