package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * BoardInfo 自定义发帖入口
 */
public class BoardInfo implements Serializable {
    /**
     * content : 记录心跳的瞬间~
     * linkUrl : lianjie
     */

    public String content;
    public String icon;
    /**
     * All three fields stay null until set; no default link is supplied here.
     */
    public String linkUrl;
}
