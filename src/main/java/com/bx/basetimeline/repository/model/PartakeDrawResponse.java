package com.bx.basetimeline.repository.model;

import java.io.Serializable;

public class PartakeDrawResponse implements Serializable {

    /**
     * 1需要跳举报	0不需要跳举报
     */
    public int status;
    public String popupWindowUrl;
    /**
     * 参与按钮状态 1去参与 2我来领取 3我来送出 4已送完 5已结束(不展示参与按钮)
     */
    public int buttonType;
    /**
     * These default to empty strings rather than null when never assigned.
     */
    public String button = "";
    public String color = "";

}
