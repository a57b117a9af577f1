package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

/**
 * Hands out the share panel's entries from the app's {@link IShareService} and keeps the model of
 * the share in progress.
 */
public class ShareCallbackManager {
    private static final ShareCallbackManager INSTANCE = new ShareCallbackManager();

    private ShareModel shareModel;

    public static ShareCallbackManager getInstance() {
        return INSTANCE;
    }

    private IShareService service() {
        return ARouter.getInstance().navigation(IShareService.class);
    }

    /** The QQ app id the app set up, or null when no share service is registered. */
    public String getAppId() {
        IShareService service = service();
        return service == null ? null : service.getQqAppId();
    }

    public ShareItemBean getAppFriendsItem() {
        IShareService service = service();
        return service == null ? null : service.getAdditionalShareItem();
    }

    public ShareItemBean getWechatFriendsItem() {
        IShareService service = service();
        return service == null ? null : service.getWechatFriendsItem();
    }

    public ShareItemBean getWechatMomentItem() {
        IShareService service = service();
        return service == null ? null : service.getWechatMomentItem();
    }

    public ShareItemBean getQqFriendsItem() {
        IShareService service = service();
        return service == null ? null : service.getQqFriendsItem();
    }

    public ShareItemBean getQqZoneItem() {
        IShareService service = service();
        return service == null ? null : service.getQqZoneItem();
    }

    public ShareItemBean getSinaWeiboItem() {
        IShareService service = service();
        return service == null ? null : service.getSupplementaryShareItem();
    }

    public ShareItemBean getTimelineItem() {
        IShareService service = service();
        return service == null ? null : service.getOptionalShareItem();
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    /** A share ended (isSuccess 1 success, else failure): it is no longer the share in progress. */
    public void notifyResult(ShareModel model, int isSuccess) {
        if (model == shareModel) {
            shareModel = null;
        }
    }
}
