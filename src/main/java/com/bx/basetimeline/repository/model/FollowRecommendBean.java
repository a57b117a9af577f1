/*
 * Parcelable card for a recommended user, holding profile fields, follow state and vipType.
 * writeToParcel and the Parcel constructor handle the same twelve fields in the same order, and
 * CREATOR, built in the static block, rebuilds instances through that constructor. The only
 * constructor reads from a Parcel, so outside the package and subclasses instances come from
 * CREATOR.
 */
package com.bx.basetimeline.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class FollowRecommendBean implements Parcelable {

    public String uid;// "用户id",
    public String nickName;// "用户昵称",
    public int gender;// "用户性别",
    public int age;// "年龄",
    public String avatar;// "头像",
    public String identityIconUrl;// "身份图标",
    public boolean isFollow;// "是否关注",
    public String categoryDesc;// "类别描述(主技能描述)",
    public String fanCountDesc;// "粉丝数描述",
    public String timelineCountDesc;// "帖子数量",
    public String chatScheme;// "私信Scheme",

    /**
     * 0-无，1-v1，2-v2，3-v3
     */
    public int vipType;

    protected FollowRecommendBean(Parcel in) {
        AppMethodBeat.i(115457);
        uid = in.readString();
        nickName = in.readString();
        gender = in.readInt();
        age = in.readInt();
        avatar = in.readString();
        // isFollow travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        isFollow = in.readByte() != 0;
        categoryDesc = in.readString();
        fanCountDesc = in.readString();
        timelineCountDesc = in.readString();
        chatScheme = in.readString();
        // identityIconUrl is read after chatScheme, not in declaration order; it must stay in step
        // with writeToParcel, or every later field shifts.
        identityIconUrl = in.readString();
        vipType = in.readInt();
        AppMethodBeat.o(115457);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(115464);
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(avatar);
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeString(categoryDesc);
        dest.writeString(fanCountDesc);
        dest.writeString(timelineCountDesc);
        dest.writeString(chatScheme);
        dest.writeString(identityIconUrl);
        dest.writeInt(vipType);
        AppMethodBeat.o(115464);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FollowRecommendBean> CREATOR;

    static {
        AppMethodBeat.i(115467);
        CREATOR = new Creator<FollowRecommendBean>() {
            @Override
            public FollowRecommendBean createFromParcel(Parcel in) {
                AppMethodBeat.i(115432);
                FollowRecommendBean bean = new FollowRecommendBean(in);
                AppMethodBeat.o(115432);
                return bean;
            }

            @Override
            public FollowRecommendBean[] newArray(int size) {
                AppMethodBeat.i(115437);
                FollowRecommendBean[] beans = new FollowRecommendBean[size];
                AppMethodBeat.o(115437);
                return beans;
            }
        };
        AppMethodBeat.o(115467);
    }
}
