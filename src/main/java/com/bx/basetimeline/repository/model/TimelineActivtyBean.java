/*
 * Carries the nine string fields of an activity entry across Android Parcels. writeToParcel writes
 * them in a fixed order, the protected Parcel constructor reads them back in that same order, and
 * the static CREATOR builds single instances and arrays for the framework. Every method body is
 * wrapped in a pair of AppMethodBeat.i/o calls that share one number.
 */
package com.bx.basetimeline.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TimelineActivtyBean implements Parcelable {
    public String activeId;
    public String activeUrl;
    public String activeIcon;
    public String activeTitle;
    public String photoId;

    // 动态广场Banner的文案和副标题
    public String linkText;
    // 动态广场banner公用副标题
    public String linkSubtitle;

    // 圈子模块的副标题和图标
    public String localSubtitle;
    public String localIcon;

    public TimelineActivtyBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering, or adding a
     * field on only one side, shifts every later string into the wrong field.
     */
    protected TimelineActivtyBean(Parcel in) {
        AppMethodBeat.i(115837);
        this.activeId = in.readString();
        this.activeUrl = in.readString();
        this.activeIcon = in.readString();
        this.activeTitle = in.readString();
        this.photoId = in.readString();
        this.linkText = in.readString();
        this.linkSubtitle = in.readString();
        this.localSubtitle=in.readString();
        this.localIcon=in.readString();
        AppMethodBeat.o(115837);
    }

    /**
     * The write order is the parcel format. A new field must go at the same position here and in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        AppMethodBeat.i(115852);
        parcel.writeString(activeId);
        parcel.writeString(activeUrl);
        parcel.writeString(activeIcon);
        parcel.writeString(activeTitle);
        parcel.writeString(photoId);
        parcel.writeString(linkText);
        parcel.writeString(linkSubtitle);
        parcel.writeString(localSubtitle);
        parcel.writeString(localIcon);
        AppMethodBeat.o(115852);
    }

    /**
     * Returning 0 declares that the parcel holds no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Because this is final, the static block below is its one assignment, made between an
     * AppMethodBeat.i/o pair.
     */
    public static final Creator<TimelineActivtyBean> CREATOR;

    static {
        AppMethodBeat.i(115856);
        CREATOR = new Creator<TimelineActivtyBean>() {
            @Override
            public TimelineActivtyBean createFromParcel(Parcel in) {
                AppMethodBeat.i(115815);
                AppMethodBeat.i(115810);
                // Delegates to the protected constructor, which consumes the parcel's strings in
                // write order.
                TimelineActivtyBean blogBasicBaseCommonModel = new TimelineActivtyBean(in);
                AppMethodBeat.o(115810);
                AppMethodBeat.o(115815);
                return blogBasicBaseCommonModel;
            }

            @Override
            public TimelineActivtyBean[] newArray(int size) {
                AppMethodBeat.i(115813);
                TimelineActivtyBean[] arr = new TimelineActivtyBean[size];
                AppMethodBeat.o(115813);
                return arr;
            }
        };
        AppMethodBeat.o(115856);
    }
}
