package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class DrawInfoBOBean implements Serializable {

    //抽奖id
    public String drawId;
    //抽奖类型 0倒计时  1触发式  -1未知
    public int drawType;
    /**
     * 参与按钮状态 1去参与 2我来领取 3我来送出 4已送完 5已结束(不展示参与按钮)
     */
    public int buttonType;
    /**
     * 中奖状态标识 1已中奖 2未中奖
     */
    public int drawStatus;
    //主标题
    public String title = "";
    //倒计时秒数
    public long countDown;
    //结束时间戳
    public long drawTimeStamp;
    //倒计时-结束时间（yyyy-MM-dd HH:mm）
    public String drawTime;
    //参与按钮点击文案
    public String button = "";
    //卡片封面
    public String coverImage;
    //参与人数
    public int drawCount;

    /**
     * Like title and button, these default to empty strings rather than null, so they can be used
     * without a null check until something assigns null.
     */
    public String color = "";
    public String scheme = "";
    public String simpleTitle = "";

}
