/*
 * Serializable share-card text: title, line text, button labels and a link; every field is marked
 * nullable and may be absent.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

import javax.annotation.Nullable;

public class ShareGameInfo implements Serializable {

    /**更多标题*/
    @Nullable
    public String title;

    /**第一行文字*/
    @Nullable
    public String text;

    /**按钮键传文案 比如说抽奖*/
    @Nullable
    public String btnText;

    /**跳转链接 为空时点击发布同款*/
    @Nullable
    public String link;

    /**同款按钮文案*/
    @Nullable
    public String btnLink;
}
