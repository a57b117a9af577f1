/*
 * Serializable data holder for a notice popup; isShow is an int flag, not a boolean.
 */
package com.bx.core.repository.model;

import java.io.Serializable;

public class NoticePopupMo implements Serializable {
    public int isShow;
    public String type;
    public String title;
    public String subTitle;
    public String buttonTitle;
    public String buttonScheme;
    public String imageUrl;
    public String confirmKey;
    public String appkitContentId;
}
