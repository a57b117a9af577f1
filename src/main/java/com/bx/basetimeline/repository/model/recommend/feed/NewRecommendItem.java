/*
 * One card in the recommendation feed, where containerType chooses which nested bean applies:
 * timeline, room, card or game. enableInjectData accepts only container types 1 to 4. getItemType
 * passes containerType straight through as the adapter view type. getContentType reads the
 * sub-type from the matching bean as a string. Each instance builds its own list of valid types in
 * the constructor.
 */
package com.bx.basetimeline.repository.model.recommend.feed;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class NewRecommendItem implements MultiItemEntity, Serializable {
    /**
     * Container codes checked by enableInjectData and switched on in getContentType.
     */
    public static final int CARD_TYPE_TIMELINE = 1;
    public static final int CARD_TYPE_ROOM = 2;
    public static final int CARD_TYPE_CARD = 3;
    public static final int CARD_TYPE_GAME = 4;

    public RecommendTimelineBean timelineInfo;

    public String dynamicId;//timeline  id

    public String contentId;

    /**
     * The methods here read containerType, not this field.
     */
    public int type;//1-timeline 2-room

    public String uid;

    public String userId;

    public RecommendRoomBean roomInfo;

    public RecommendCardBean cardInfo;

    public RecommendGameInfoBean gameInfo;

    //推荐信息
    public String recInfo;
    public int containerType;//卡片样式（1-普通数据流，2-房间流，3-卡片流）
    public String coverUrl;
    public String coverGifUrl;
    public int coverUrlWidth;
    public int coverUrlHeight;
    public String currentUseCoverUrl;
    public String themeColor;

    /**
     * Set in the constructor; mList is a fixed-size list view over typesArr holding 1, 2, 3 and 4.
     */
    Integer[] typesArr;
    List<Integer> mList;

    public NewRecommendItem() {
        AppMethodBeat.i(116873);
        typesArr = new Integer[]{CARD_TYPE_TIMELINE,CARD_TYPE_ROOM,CARD_TYPE_CARD,CARD_TYPE_GAME};
        mList = Arrays.asList(typesArr);
        AppMethodBeat.o(116873);
    }

    /**
     * containerType is boxed to Integer for contains, so matching is by equals. A value of 3 gives
     * true, while 0 (the unset default) or 5 gives false.
     */
    public boolean enableInjectData() {
        AppMethodBeat.i(116878);
        //校验是否可以填充数据
        if (mList.contains(containerType)) {
            AppMethodBeat.o(116878);
            return true;
        } else {
            AppMethodBeat.o(116878);
            return false;
        }
    }

    /**
     * Returns containerType unchanged, so the view type equals the container code, which is 1 to 4
     * whenever enableInjectData is true.
     */
    @Override
    public int getItemType() {
        return containerType;
    }

    /**
     * 子类的的类型，拿timelineInfo或者roomInfo里ContentType去获取
     */
    public String getContentType() {
        AppMethodBeat.i(116883);
        // Integer contentType values become strings by concatenation, so 2 becomes "2". The game
        // case returns gameType as stored.
        switch (containerType) {
            case CARD_TYPE_TIMELINE:
                if (timelineInfo != null) {
                    String contentType = "" + timelineInfo.contentType;
                    AppMethodBeat.o(116883);
                    return contentType;
                }
            case CARD_TYPE_ROOM:
                if (roomInfo != null) {
                    String contentType = "" + roomInfo.contentType;
                    AppMethodBeat.o(116883);
                    return contentType;
                }
            case CARD_TYPE_CARD:
                if (cardInfo != null) {
                    String contentType = "" + cardInfo.contentType;
                    AppMethodBeat.o(116883);
                    return contentType;
                }
            case CARD_TYPE_GAME:
                if (gameInfo != null) {
                    String gameType = gameInfo.gameType;
                    AppMethodBeat.o(116883);
                    return gameType;
                }
        }
        // A containerType matching no case gives the empty string.
        AppMethodBeat.o(116883);
        return "";
    }
}
