/*
 * Builds one WeChat OpenSDK request from a ShareModel and sends it to the scene the subclass
 * passes in. share checks the activity and model, gets the app key through ARouter, and stops if
 * WeChat is not installed. It then picks a web page, image or mini program message by type code
 * and fills in the title and description. Errors found before sending go to
 * ShareCallback.notifyError, tagged with the channel name.
 */
package com.velvatra.android.share.wechat;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvatra.share.share.callback.IShareService;
import com.velvatra.share.share.callback.ShareCallback;
import com.velvatra.share.share.model.ShareModel;

import shareaction.ShareAction;
import solnolia.ShareUtils;

/**
 * Shares a ShareModel to WeChat (friends or moments) through the OpenSDK. Failures before WeChat
 * opens go to the callback; WeChat's answer comes back through its entry activity.
 */
public abstract class WechatShareComponent implements ShareAction {
    private final ShareCallback callback;
    private final String channel;
    /**
     * A SendMessageToWX scene constant; the session scene reads wechatType and any other scene
     * reads wechatTimelineType.
     */
    private final int scene;

    protected WechatShareComponent(ShareCallback callback, String channel, int scene) {
        this.callback = callback;
        this.channel = channel;
        this.scene = scene;
    }

    @Override
    public void share(FragmentActivity activity, ShareModel shareModel) {
        // A missing, finishing or destroyed activity ends the call silently, without any callback.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (shareModel == null) {
            notifyError("checkArgs fail, ShareModel should not be null");
            return;
        }
        IShareService service = ARouter.getInstance().navigation(IShareService.class);
        String appKey = service == null ? "" : ShareUtils.sanitize(service.getWechatAppKey());
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appKey, true);
        // The install check runs before registerApp. On failure the channel is reported through
        // ShareUtils and the callback receives an error message.
        if (!api.isWXAppInstalled()) {
            ShareUtils.reportChannel(channel);
            notifyError("检测到您手机未安装微信，暂不能分享。");
            return;
        }
        api.registerApp(appKey);

        // For example, a friends share with wechatType 102 and an imgFilePath sends an image; the
        // same model shared to moments uses wechatTimelineType instead.
        int type = scene == SendMessageToWX.Req.WXSceneSession ? shareModel.wechatType : shareModel.wechatTimelineType;
        WXMediaMessage message;
        // 101 and 104 are both web pages, so one branch serves both scenes; an empty url is
        // reported as an error.
        if (type == 101 || type == 104) {
            if (TextUtils.isEmpty(shareModel.url)) {
                notifyError("checkArgs fail, ShareModel.url should not be null");
                return;
            }
            message = new WXMediaMessage(new WXWebpageObject(shareModel.url));
        } else if (type == 102 || type == 105) {
            if (TextUtils.isEmpty(shareModel.imgFilePath)) {
                notifyError("imgFilePath is null!");
                return;
            }
            WXImageObject image = new WXImageObject();
            image.imagePath = shareModel.imgFilePath;
            message = new WXMediaMessage(image);
        } else if (type == 103) {
            // Mini program fields are passed as given, with no empty checks.
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = ShareUtils.sanitize(shareModel.url);
            miniProgram.userName = shareModel.miniAppUserName;
            miniProgram.path = shareModel.miniProgramPath;
            message = new WXMediaMessage(miniProgram);
        } else {
            // Any other type code returns without sending and without notifying the callback.
            return;
        }
        // A mini program uses miniAppTitle when it is non-empty and falls back to title; the other
        // kinds always use title.
        message.title = type == 103 && !TextUtils.isEmpty(shareModel.miniAppTitle) ? shareModel.miniAppTitle : shareModel.title;
        message.description = shareModel.desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction joins the channel name and the current time in milliseconds; channel
        // wechatMoment at time 1234 gives wechatMoment1234.
        req.transaction = channel + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private void notifyError(String msg) {
        if (callback != null) {
            callback.notifyError(channel, msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
