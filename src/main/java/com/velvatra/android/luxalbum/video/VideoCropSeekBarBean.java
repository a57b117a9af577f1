/*
 * Carries three float offsets for a video crop seek bar and moves them between components through
 * an Android Parcel. writeToParcel writes positionOffsetPx, seekBarStartOffset and
 * seekBarEndOffset in that order. The Parcel constructor reads them back in the same order, so the
 * two must change together or values land in the wrong fields. CREATOR, built in the static
 * initializer, is the entry point the platform uses to rebuild single instances and arrays.
 */
package com.velvatra.android.luxalbum.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class VideoCropSeekBarBean implements Parcelable {


    public float positionOffsetPx;
    public float seekBarStartOffset;
    public float seekBarEndOffset;

    /**
     * Parcelable requires this public static CREATOR. Its createFromParcel goes through parseBean
     * to the protected Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<VideoCropSeekBarBean> CREATOR;

    static {
        AppMethodBeat.i(76428);
        CREATOR = new Creator<VideoCropSeekBarBean>() {
            @Override
            public VideoCropSeekBarBean createFromParcel(Parcel parcel) {
                AppMethodBeat.i(76406);
                VideoCropSeekBarBean parseBean = parseBean(parcel);
                AppMethodBeat.o(76406);
                return parseBean;
            }

            @Override
            public VideoCropSeekBarBean[] newArray(int size) {
                AppMethodBeat.i(76402);
                VideoCropSeekBarBean[] newBeanArray = newBeanArray(size);
                AppMethodBeat.o(76402);
                return newBeanArray;
            }

            public VideoCropSeekBarBean parseBean(Parcel parcel) {
                AppMethodBeat.i(76399);
                VideoCropSeekBarBean bean = new VideoCropSeekBarBean(parcel);
                AppMethodBeat.o(76399);
                return bean;
            }

            public VideoCropSeekBarBean[] newBeanArray(int size) {
                return new VideoCropSeekBarBean[size];
            }
        };
        AppMethodBeat.o(76428);
    }

    public VideoCropSeekBarBean() {
    }

    /**
     * Reads the three floats in exactly the order writeToParcel wrote them, since a Parcel has no
     * field names to match on.
     */
    protected VideoCropSeekBarBean(Parcel in) {
        AppMethodBeat.i(76415);
        positionOffsetPx = in.readFloat();
        seekBarStartOffset = in.readFloat();
        seekBarEndOffset = in.readFloat();
        AppMethodBeat.o(76415);
    }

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

    /**
     * Returns 0 because the bean holds only floats and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        AppMethodBeat.i(76425);
        parcel.writeFloat(positionOffsetPx);
        parcel.writeFloat(seekBarStartOffset);
        parcel.writeFloat(seekBarEndOffset);
        AppMethodBeat.o(76425);
    }
}
