/*
 * Supplies the share module's configuration. init stores the context and registers the WeChat and
 * QQ share components; after that the key getters read WX_APP_KEY and QQ_APP_ID from app metadata
 * through the stored context. The item getters build ShareItemBean entries for WeChat friends,
 * WeChat moments, QQ friends and QQ zone from AppResources ids, localized strings and a channel
 * key string.
 */
package com.mt.container.route;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.container.AppResources;
import com.velvatra.android.share.qq.QqShareComponentRegistry;
import com.velvatra.android.share.wechat.WechatShareComponentRegistry;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.share.share.callback.IShareService;
import com.velvatra.share.share.common.ShareRegistry;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

import app.device.info.AppMetaData;

public class ShareServiceImpl implements IShareService {
    /**
     * Null until init; getWechatAppKey and getQqAppId read metadata through it.
     */
    private Context context;

    @Override
    public String getWechatAppKey() {
        AppMethodBeat.i(88992);
        String itParam = AppMetaData.getString(context, "WX_APP_KEY", "");
        AppMethodBeat.o(88992);
        return itParam;
    }


    @Override
    public String getQqAppId() {
        AppMethodBeat.i(89001);
        // The id is read as an int with default 0, so a missing entry yields the string 0.
        String sdAppId = AppMetaData.getInt(context, "QQ_APP_ID", 0) + "";
        AppMethodBeat.o(89001);
        return sdAppId;
    }

    @Override
    public String getExtraAppKey() {
        return "";
    }


    @Override
    public int getDefaultIconRes() {
        // Both icon getters return the same default icon id.
        return AppResources.ShareChannelIds.defaultIcon;
    }

    @Override
    public int getPlaceholderIconRes() {
        return AppResources.ShareChannelIds.defaultIcon;
    }

    @Override
    public ShareItemBean getWechatFriendsItem() {
        AppMethodBeat.i(89013);
        // Arguments are the channel icon id, its localized label and the key wechatFriends; the
        // other three channel getters follow the same pattern.
        ShareItemBean result = new ShareItemBean(AppResources.ShareChannelIds.wechatFriends, ColorUtils.getString(AppResources.StringResIds.wechatFriends), "wechatFriends");
        AppMethodBeat.o(89013);
        return result;
    }


    @Override
    public ShareItemBean getWechatMomentItem() {
        AppMethodBeat.i(89016);
        ShareItemBean result = new ShareItemBean(AppResources.ShareChannelIds.wechatMoment, ColorUtils.getString(AppResources.StringResIds.wechatMoment), "wechatMoment");
        AppMethodBeat.o(89016);
        return result;
    }

    @Override
    public ShareItemBean getQqFriendsItem() {
        AppMethodBeat.i(89021);
        ShareItemBean result = new ShareItemBean(AppResources.ShareChannelIds.qqFriends, ColorUtils.getString(AppResources.StringResIds.qqFriends), "qqFriends");
        AppMethodBeat.o(89021);
        return result;
    }

    @Override
    public ShareItemBean getQqZoneItem() {
        AppMethodBeat.i(89026);
        ShareItemBean result = new ShareItemBean(AppResources.ShareChannelIds.qqZone, ColorUtils.getString(AppResources.StringResIds.qqZone), "qqZone");
        AppMethodBeat.o(89026);
        return result;
    }

    @Override
    public ShareItemBean getAdditionalShareItem() {
        return null;
    }

    @Override
    public ShareItemBean getOptionalShareItem() {
        return null;
    }

    @Override
    public ShareItemBean getSupplementaryShareItem() {
        return null;
    }

    public void registerChannels() {
        AppMethodBeat.i(89040);
        // WeChat is registered before QQ, and both are registered again on every init call.
        ShareRegistry.register(new WechatShareComponentRegistry());
        ShareRegistry.register(new QqShareComponentRegistry());
        AppMethodBeat.o(89040);

    }

    @Override
    public void shareToChannel(ShareModel model, int type) {}
    @Override
    public void share(ShareModel shareInfo){}

    @Override
    public void init(Context context) {
        AppMethodBeat.i(89043);
        // Stored before registration so the key getters can read metadata afterwards.
        this.context = context;
        registerChannels();
        AppMethodBeat.o(89043);
    }


}
