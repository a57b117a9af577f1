/*
 * Holds three float offsets for the crop seek bar and carries them between activities as a
 * Parcelable. VideoEditActivity sends it to VideoCropActivity and reads it back from that screen's
 * result, both times under the extra "crop_seekbar_offset".
 */
package com.bx.imagepicker.imagepick.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class VideoCropSeekBarBean implements Parcelable {

    public float positionOffsetPx;
    public float seekBarStartOffset;
    public float seekBarEndOffset;

    /**
     * Empty constructor for callers that fill the fields through the setters or directly; all
     * three offsets start at 0.0f.
     */
    public VideoCropSeekBarBean() {

    }

    /**
     * Reads the floats in the exact order writeToParcel writes them: positionOffsetPx, then
     * seekBarStartOffset, then seekBarEndOffset. A parcel stores no field names, so reordering
     * either side would silently swap values.
     */
    protected VideoCropSeekBarBean(Parcel in) {
        AppMethodBeat.i(27929);
        this.positionOffsetPx = in.readFloat();
        this.seekBarStartOffset = in.readFloat();
        this.seekBarEndOffset = in.readFloat();
        AppMethodBeat.o(27929);
    }

    /**
     * Parcelable requires this creator to rebuild single instances and arrays when the bean is
     * read back out of an Intent.
     */
    public static final Parcelable.Creator<VideoCropSeekBarBean> CREATOR = new Parcelable.Creator<VideoCropSeekBarBean>() {
        @Override
        public VideoCropSeekBarBean createFromParcel(Parcel source) {
            AppMethodBeat.i(27916);
            VideoCropSeekBarBean videoCropSeekBarBean = new VideoCropSeekBarBean(source);
            AppMethodBeat.o(27916);
            return videoCropSeekBarBean;
        }

        @Override
        public VideoCropSeekBarBean[] newArray(int size) {
            AppMethodBeat.i(27914);
            VideoCropSeekBarBean[] videoCropSeekBarBeans = new VideoCropSeekBarBean[size];
            AppMethodBeat.o(27914);
            return videoCropSeekBarBeans;
        }
    };

    public float getPositionOffsetPx() {
        return positionOffsetPx;
    }

    public void setPositionOffsetPx(float positionOffsetPx) {
        this.positionOffsetPx = positionOffsetPx;
    }

    public float getSeekBarStartOffset() {
        return seekBarStartOffset;
    }

    public void setSeekBarStartOffset(float seekBarStartOffset) {
        this.seekBarStartOffset = seekBarStartOffset;
    }

    public float getSeekBarEndOffset() {
        return seekBarEndOffset;
    }

    public void setSeekBarEndOffset(float seekBarEndOffset) {
        this.seekBarEndOffset = seekBarEndOffset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three offsets in the order the Parcel constructor reads them back; flags are
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(27957);
        dest.writeFloat(this.positionOffsetPx);
        dest.writeFloat(this.seekBarStartOffset);
        dest.writeFloat(this.seekBarEndOffset);
        AppMethodBeat.o(27957);
    }
}
