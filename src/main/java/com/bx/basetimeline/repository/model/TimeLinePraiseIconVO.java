/*
 * Serializable praise icon entry: icon id and URL, quick-praise count as a string, and whether the
 * user praised with it.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class TimeLinePraiseIconVO implements Serializable{
    public String iconId;
    public String iconUrl;
    public String browPraiseCount; //秒赞数目
    public boolean isPraise;

    /**
     * Leaves all strings null and isPraise false.
     */
    public TimeLinePraiseIconVO(){

    }

    public TimeLinePraiseIconVO(String iconId, String iconUrl, String browPraiseCount, boolean isPraise) {
        this.iconId = iconId;
        this.iconUrl = iconUrl;
        this.browPraiseCount = browPraiseCount;
        this.isPraise = isPraise;
    }
}
