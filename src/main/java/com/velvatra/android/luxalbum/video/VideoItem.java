/*
 * Serializable record of a video selection with its range, path, size and Uri. android.net.Uri is
 * not Serializable, so uri is transient. The custom writeObject and readObject carry it as a
 * string after the default fields.
 */
package com.velvatra.android.luxalbum.video;

import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class VideoItem implements Serializable {
    public int start;
    public int end;
    public String path;
    public transient Uri uri;
    public int width;
    public int height;

    @Override
    public String toString() {
        AppMethodBeat.i(76979);
        String videoItem = "VideoItem{" +
                "start=" + start +
                ", end=" + end +
                ", path='" + path + '\'' +
                ", uri=" + uri +
                ", width=" + width +
                ", height=" + height +
                '}';
        AppMethodBeat.o(76979);
        return videoItem;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written right after defaultWriteObject and read back at the same position. A null uri is
        // stored as null and restored as null.
        out.writeObject(uri != null ? uri.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uriString = (String) in.readObject();
        uri = uriString != null ? Uri.parse(uriString) : null;
    }

}
