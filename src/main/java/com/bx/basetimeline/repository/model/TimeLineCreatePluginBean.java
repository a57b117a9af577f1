/*
 * Parcelable bundle of post-creation parameters: content, type, transport data, image and text,
 * topic id and title, and bizType. The public no-arg constructor builds an empty bean for callers
 * to fill, while the Parcel constructor and writeToParcel move all eight fields in one fixed
 * order, and CREATOR, set up in the static block, rebuilds beans through that constructor.
 */
package com.bx.basetimeline.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 发帖map参数
 */
public class TimeLineCreatePluginBean implements Parcelable {

    public String content; //帖子内容
    public int type;
    public String transportData;
    public String timelineImage;
    public String timelineText;
    public String topicId; //话题id
    public String topicTitle; //话题标题
    public int bizType;


    /**
     * Leaves all fields null or zero; nothing is required before writing to a Parcel, since null
     * strings are written as null.
     */
    public TimeLineCreatePluginBean() {
    }


    protected TimeLineCreatePluginBean(Parcel in) {
        AppMethodBeat.i(115712);
        content = in.readString();
        type = in.readInt();
        transportData = in.readString();
        timelineImage = in.readString();
        timelineText = in.readString();
        // bizType is read before topicId and topicTitle, matching writeToParcel rather than
        // declaration order; reordering either side alone would misread every field after the
        // change.
        bizType = in.readInt();
        topicId = in.readString();
        topicTitle = in.readString();
        AppMethodBeat.o(115712);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(115718);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeString(transportData);
        dest.writeString(timelineImage);
        dest.writeString(timelineText);
        dest.writeInt(bizType);
        dest.writeString(topicId);
        dest.writeString(topicTitle);
        AppMethodBeat.o(115718);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimeLineCreatePluginBean> CREATOR;

    static {
        AppMethodBeat.i(115721);
        CREATOR = new Creator<TimeLineCreatePluginBean>() {
            @Override
            public TimeLineCreatePluginBean createFromParcel(Parcel in) {
                AppMethodBeat.i(115687);
                TimeLineCreatePluginBean bean = new TimeLineCreatePluginBean(in);
                AppMethodBeat.o(115687);
                return bean;
            }

            @Override
            public TimeLineCreatePluginBean[] newArray(int size) {
                AppMethodBeat.i(115692);
                TimeLineCreatePluginBean[] beans = new TimeLineCreatePluginBean[size];
                AppMethodBeat.o(115692);
                return beans;
            }
        };
        AppMethodBeat.o(115721);
    }
}
