/*
 * Serializable snapshot of one timeline's interaction state. It holds whether the user praised it,
 * the comment and reward counts, and the current reaction icon. The praise counts are kept as
 * strings. TimelineActionManager.dispatchActionChanged hands this object to every listener.
 */
package com.bx.basetimeline.manager.action;

import com.bx.basetimeline.repository.model.TimeLinePraiseIconVO;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class TimelineActionCountBean implements Serializable {
    /**
     * 是否已点赞
     */
    public boolean isPraise;

    /**
     * 互动评论数
     */
    public int commentCount;

    /**
     * 互动打赏数
     */
    public int rewardCount;

    /**
     * 互动表情icon
     */
    public String browIconUrl;

    /**
     * 互动表情ID
     */
    public String browIconId;

    /**
     * 互动表情点赞次数
     */
    public String browPraiseCount;

    /**
     * 互动总点赞次数
     */
    public String totalPraiseCount;

    /**
     * List of praise icon entries; nothing in this class initialises it, so it is null unless a
     * caller sets it.
     */
    public List<TimeLinePraiseIconVO> timelinePraiseIconVOS;

    @Override
    public String toString() {
        AppMethodBeat.i(113596);
        // Concatenates the scalar fields between the AppMethodBeat enter and exit markers. The
        // icon list is not part of the string, and null string fields print as "null".
        String str = "TimelineActionCountBean{" +
                "isPraise=" + isPraise +
                ", commentCount=" + commentCount +
                ", rewardCount=" + rewardCount +
                ", browIconUrl='" + browIconUrl + '\'' +
                ", browIconId='" + browIconId + '\'' +
                ", browPraiseCount='" + browPraiseCount + '\'' +
                ", totalPraiseCount='" + totalPraiseCount + '\'' +
                '}';
        AppMethodBeat.o(113596);
        return str;
    }
}
