/*
 * Models one media store row as the picker shows and returns it, with public fields that screens
 * read and set directly. valueOf fills an item from a files-query cursor and derives its content
 * uri from the row id and the MIME type. The type checks pass the MIME string to MimeType's string
 * tests. Items travel between screens as Parcelables. Equality uses only id and uri, so an edited
 * copy with a new cropUri or path still equals the original.
 */
package com.velvatra.android.luxalbum.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.velvatra.android.luxalbum.helper.MimeType;

/**
 * One image or video of the device's media store as the picker shows and returns it. uri is the
 * content uri of the original; cropUri the edited copy, when there is one.
 */
public class AlbumItem implements Parcelable {
    /** id of the "take a photo" cell that leads the grid when the camera is offered. */
    public static final long ITEM_ID_CAPTURE = -1;

    public long id;
    public String mimeType;
    public Uri uri;
    public Uri cropUri;
    public String path;
    public long size;
    public long duration;
    public int width;
    public int height;
    /** Shown greyed out in the preview strip: no longer part of the selection. */
    public boolean gray;
    /** Cover image file of a video, chosen on the cover screen. */
    public String thumbPath;

    public AlbumItem() {
    }

    /** Reads one row of a MediaStore files query. */
    public static AlbumItem valueOf(Cursor cursor) {
        AlbumItem item = new AlbumItem();
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
        item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        // longOf gives 0 for a column that is missing from the projection or null in the row. An
        // image row with no duration column therefore gets duration 0 instead of throwing.
        item.size = longOf(cursor, MediaStore.MediaColumns.SIZE);
        item.duration = longOf(cursor, "duration");
        item.width = (int) longOf(cursor, MediaStore.MediaColumns.WIDTH);
        item.height = (int) longOf(cursor, MediaStore.MediaColumns.HEIGHT);
        int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        item.path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
        // Video is tested before image. For example, mimeType video/mp4 with id 42 gives the video
        // collection's external uri with 42 appended. A null or other type falls back to the
        // generic external files uri.
        Uri contentUri = item.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : item.isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        item.uri = ContentUris.withAppendedId(contentUri, item.id);
        // cropUri starts out as the original, so an unedited item returns the same uri from both
        // getters.
        item.cropUri = item.uri;
        return item;
    }

    private static long longOf(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0;
    }

    public String getFilePath() {
        return path;
    }

    public void setFilePath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AlbumItem)) return false;
        AlbumItem other = (AlbumItem) obj;
        // Compares id and uri only. The uris are compared with equals, and two null uris match.
        return id == other.id && (uri == null ? other.uri == null : uri.equals(other.uri));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike in sets and maps.
        return 31 * Long.hashCode(id) + (uri == null ? 0 : uri.hashCode());
    }

    /**
     * The field order must match writeToParcel. gray is in neither, so an item read from a parcel
     * has gray false.
     */
    protected AlbumItem(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        cropUri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        size = in.readLong();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        thumbPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(cropUri, flags);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(thumbPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
}
