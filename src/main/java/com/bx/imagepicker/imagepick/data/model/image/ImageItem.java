/*
 * Lets a gallery image travel between picker screens as a Parcel. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them, and CREATOR rebuilds items through that
 * constructor.
 */
package com.bx.imagepicker.imagepick.data.model.image;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One image of the device's gallery as the picker lists it; cropUri is set once the user cropped it.
 * Two items are the same image when their paths are equal.
 */
public class ImageItem implements Parcelable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public Uri cropUri;

    public ImageItem() {
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them. A new field must go at
     * the same position in both, or every later value lands in the wrong field.
     */
    protected ImageItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        addTime = in.readLong();
        // cropUri is written with writeParcelable, so it is read back with readParcelable and the
        // Uri class loader.
        cropUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(addTime);
        dest.writeParcelable(cropUri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    /**
     * Only path is compared, to match hashCode. Two items with a null path count as equal, since
     * TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ImageItem && TextUtils.equals(path, ((ImageItem) o).path);
    }

    /**
     * A null path hashes to 0, which matches equals treating two null paths as the same image.
     */
    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
