/*
 * Serializable guide entry with a title, description, jump link, icon and a must-read marker, all
 * held as strings.
 */
package com.mt.repository.model.wywk;

import java.io.Serializable;

public class GodGuideModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title; //标题
    public String description; //描述
    public String link; //跳转地址
    public String img_icon; //图标
    public String must_look; //是否必看
}
