package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

/**
 * What the app hands the share module: its platform keys and the entries of its share panel.
 */
public interface IShareService extends IProvider {
    String getWechatAppKey();

    String getQqAppId();

    String getExtraAppKey();

    int getDefaultIconRes();

    int getPlaceholderIconRes();

    ShareItemBean getWechatFriendsItem();

    ShareItemBean getWechatMomentItem();

    ShareItemBean getQqFriendsItem();

    ShareItemBean getQqZoneItem();

    ShareItemBean getAdditionalShareItem();

    ShareItemBean getOptionalShareItem();

    ShareItemBean getSupplementaryShareItem();

    void shareToChannel(ShareModel model, int type);

    void share(ShareModel shareInfo);
}
