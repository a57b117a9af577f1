package com.bx.imagepicker.imagepick.data.model.video;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One video of the device's gallery, or the picked video handed to preview, trim and publish:
 * its file, content uri, length in ms and thumbnail file. Two items are the same video when their
 * paths are equal.
 */
public class VideoItem implements Parcelable {
    public String path;
    public Uri uri;
    public long duration;
    public String thumbnail;

    public VideoItem() {
    }

    protected VideoItem(Parcel in) {
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        duration = in.readLong();
        thumbnail = in.readString();
    }

    public String getFilePath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeLong(duration);
        dest.writeString(thumbnail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof VideoItem && TextUtils.equals(path, ((VideoItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
