/*
 * Serializable base for share payloads, holding a content type and a target platform code.
 */
package com.velvatra.share.model;

import java.io.Serializable;

public class BaseShareContent implements Serializable {
    /**
     * These are the platform codes for shareToPlatForm. They are plain ints, and the setter stores
     * any value without checking it against them.
     */
    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_MOMENTS = 1;
    public static final int SHARE_QQ = 2;
    public static final int SHARE_QZONE = 3;

    private ShareTypeEnum shareType;

    private int shareToPlatForm;//分享到的平台(SHARE_QQ,SHARE_QZONE,SHARE_WECHAT,SHARE_WECHAT_MOMENTS)


    public ShareTypeEnum getShareType() {
        return shareType;
    }

    public void setShareType(ShareTypeEnum shareType) {
        this.shareType = shareType;
    }

    public int getShareToPlatForm() {
        return shareToPlatForm;
    }

    public void setShareToPlatForm(int shareToPlatForm) {
        this.shareToPlatForm = shareToPlatForm;
    }

}
