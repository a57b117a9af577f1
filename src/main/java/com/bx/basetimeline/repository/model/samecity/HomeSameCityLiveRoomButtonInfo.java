/*
 * Button data for a same-city live room card; type 1 opens the room through scheme.
 */
package com.bx.basetimeline.repository.model.samecity;

import java.io.Serializable;

public class HomeSameCityLiveRoomButtonInfo implements Serializable {

    public String  icon;
    public String iconUrl;
    public String buttonText;
    public String scheme;
    public int type;//1->动态房间,点击scheme进入房间
}
