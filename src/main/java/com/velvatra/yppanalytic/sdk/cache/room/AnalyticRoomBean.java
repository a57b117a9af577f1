/*
 * One stored row: an auto-assigned num, the event serialised as JSON, and its creation time in
 * epoch milliseconds as text.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import java.io.Serializable;

public class AnalyticRoomBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A value of 0 lets SQLite assign the next id on insert.
     */
    public int num;

    public String jsonData;

    public String createTime;

}
