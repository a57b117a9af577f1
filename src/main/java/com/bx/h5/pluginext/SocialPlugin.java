/*
 * Binds and unbinds the user's QQ and WeChat accounts for the page and lists the bound ones. A
 * bind starts the platform login. The QQ result comes back through an activity-result listener
 * into onQQLoginComplete, and the WeChat result comes back as an EventBus TextPairEvent into
 * onWXLoginEvent. Both then reach bindThirdApp, which calls the bind service, stores the returned
 * account info in UserManager and replies. Unbind calls the service directly and clears the stored
 * info on success; the page must send page_init before a WeChat bind so that this plugin is
 * registered for the event.
 */
package com.bx.h5.pluginext;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.core.event.TextPairEvent;
import app.device.info.JsonUtils;
import com.bx.core.utils.StringUtil;
import com.bx.thirdparty.thirdLogin.QqLoginCallback;
import com.bx.thirdparty.thirdLogin.QqLoginManager;
import com.bx.thirdparty.thirdLogin.ThirdLoginHelper;
import com.bx.thirdparty.thirdLogin.WeixinLoginCallback;
import com.bx.thirdparty.thirdLogin.WeixinLoginManager;
import com.mt.repository.model.AssociateInfoModel;
import com.tencent.tauth.Tencent;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.toast.LuxToast;
import passport.AssociateRepository;
import user.UserManager;

public class SocialPlugin extends BasePlugin implements
        QqLoginCallback,
        WeixinLoginCallback {

    /**
     * These are the action names the page calls; bind and unbind need a platform param of qq or
     * wechat to do anything.
     */
    public static final String ACCOUNT_BIND_SOCIAL = "account_bindSocial";
    public static final String ACCOUNT_SOCIAL_BINDLIST = "account_getSocialBindList";
    public static final String ACCOUNT_UNBIND_SOCIAL = "account_unbindSocial";

    /**
     * KEY_RESULT holds the boolean outcome in the bind, unbind and QQ login replies.
     */
    public static final String KEY_RESULT = "success";
    public static final String KEY_PLATFORM_QQ = "qq";
    public static final String KEY_PLATFORM_WECHAT = "wechat";
    public static final String KEY_PLATFORM_WEIBO = "weibo";

    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_NIKENAME = "nickname";
    public static final String KEY_AVATARURL = "avatarUrl";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_PLATFORMLIST = "platformList";

    private H5BridgeContext bridgeContext;
    private H5Event h5Event;

    /**
     * A new one is created for each QQ bind. It stays null until then, so activity results that
     * arrive earlier are not forwarded.
     */
    private ThirdLoginHelper qqListener;

    @Override
    public void onInitialize(H5Context h5Context) {
        super.onInitialize(h5Context);
        // Only results with code -1 (Activity.RESULT_OK) and the QQ request code are forwarded, so
        // a cancelled login reaches neither the SDK nor the page.
        h5Context.addListener((requestCode, resultCode, data) -> {
            //qq第三方登录，请求码 11101
            if (-1 == resultCode && requestCode == 11101) {
                if (qqListener != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
                }
            }
        });
    }

    @Override
    public void onPrepare(ActionRegistry actionRegistry) {
        actionRegistry.addAction(ACCOUNT_BIND_SOCIAL);
        actionRegistry.addAction(ACCOUNT_SOCIAL_BINDLIST);
        actionRegistry.addAction(ACCOUNT_UNBIND_SOCIAL);
        actionRegistry.addAction("page_init");
        actionRegistry.addAction("page_destory");
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        // Every async reply below goes through this context and the stored h5Event, so it answers
        // the latest bind or unbind call; the bind list answers at once and leaves it as it is.
        this.bridgeContext = context;
        //获取参数
        JSONObject params = event.params;
        // Null params skip both the bind and unbind branches, and no reply is sent. A weibo,
        // unknown or empty platform still replaces h5Event, but it starts nothing and sends no
        // reply.
        if (TextUtils.equals(ACCOUNT_BIND_SOCIAL, event.action) && params != null) {//第三方绑定
            this.h5Event = event;
            String platform = params.getString(KEY_PLATFORM);
            if (!TextUtils.isEmpty(platform)) {
                switch (platform) {
                    case KEY_PLATFORM_QQ://QQ
                        this.bindAccount("2");
                        break;
                    case KEY_PLATFORM_WECHAT://微信
                        this.bindAccount("1");
                        break;
                    case KEY_PLATFORM_WEIBO://微博，暂未处理
                        break;
                }
            }
        } else if (TextUtils.equals(ACCOUNT_UNBIND_SOCIAL, event.action) && params != null) {//解绑
            this.h5Event = event;
            String platform = params.getString(KEY_PLATFORM);
            if (!TextUtils.isEmpty(platform)) {
                switch (platform) {
                    case KEY_PLATFORM_QQ://QQ
                        this.unbindAccount("2");
                        break;
                    case KEY_PLATFORM_WECHAT://微信
                        this.unbindAccount("1");
                        break;
                    case KEY_PLATFORM_WEIBO://微博，暂未处理
                        break;
                }
            }
        } else if (TextUtils.equals(ACCOUNT_SOCIAL_BINDLIST, event.action)) {
            //拉取绑定列表
            // Unbound platforms are left out. WeChat comes first, then QQ, and an empty list means
            // neither is bound.
            JSONArray platformList = new JSONArray();
            //微信
            AssociateInfoModel wechatInfo = UserManager.getWechatInfo();
            // Each entry has platform, nickname, avatarUrl and gender. With only QQ bound, the
            // reply is {platformList: [{platform: "qq", ...}]}.
            if (wechatInfo != null) {
                JSONObject wxObj = new JSONObject();
                wxObj.put(KEY_PLATFORM, KEY_PLATFORM_WECHAT);
                wxObj.put(KEY_NIKENAME, UserManager.getWechatInfo().nickname);
                wxObj.put(KEY_AVATARURL, UserManager.getWechatInfo().avatarUrl);
                wxObj.put(KEY_GENDER, UserManager.getWechatInfo().gender);
                platformList.add(wxObj);
            }
            //qq
            AssociateInfoModel qqInfo = UserManager.getQqInfo();
            if (qqInfo != null) {
                JSONObject qqObj = new JSONObject();
                qqObj.put(KEY_PLATFORM, KEY_PLATFORM_QQ);
                qqObj.put(KEY_NIKENAME, UserManager.getQqInfo().nickname);
                qqObj.put(KEY_AVATARURL, UserManager.getQqInfo().avatarUrl);
                qqObj.put(KEY_GENDER, UserManager.getQqInfo().gender);
                platformList.add(qqObj);
            }
            JSONObject backObj = new JSONObject();
            backObj.put(KEY_PLATFORMLIST, platformList);
            bridgeContext.sendBridgeResult(event, backObj);
        } else if (TextUtils.equals("page_init", event.action)) {
            //注册微信登陆事件
            EventBus.getDefault().register(this);
        } else if (TextUtils.equals("page_destory", event.action)) {
            //反注册微信登陆事件
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 绑定第三方账号
     *
     * @param platform 绑定平台：1微信  2QQ
     */
    private void bindAccount(String platform) {
        if ("2".equals(platform)) {
            // The result returns through the activity-result hook set in onInitialize, then
            // onQQLoginComplete.
            // Built here so the login call and the activity-result hook use the same listener.
            qqListener = new ThirdLoginHelper(h5Context.getActivity(), this);
            QqLoginManager.getInstance().startLogin(h5Context.getActivity(), qqListener);
        } else if ("1".equals(platform)) {
            // The outcome arrives as a TextPairEvent handled by onWXLoginEvent; onEvent only
            // hears that WeChat is missing.
            WeixinLoginManager.getInstance().startLogin(h5Context.getActivity(), this);
        }
    }

    /**
     * 解绑第三方到账号
     *
     * @param platform 绑定平台：1微信  2QQ
     */
    private void unbindAccount(String platform) {
        // Each branch replies to the stored h5Event. Success sends true after the local record is
        // cleared, a service failure sends false and shows its message as a toast, and an error
        // sends false with no toast.
        AssociateRepository.unbindAccount(platform).subscribeWith(new ResultSubscriber<String>(true) {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                if ("2".equals(platform)) {
                    // Clearing the stored info keeps the bind list in step with the server, so the
                    // next account_getSocialBindList leaves this platform out.
                    UserManager.saveQqInfo((AssociateInfoModel) null);
                } else if ("1".equals(platform)) {
                    UserManager.saveWechatInfo((AssociateInfoModel) null);
                }
                JSONObject backJson = new JSONObject();
                backJson.put("success", true);
                bridgeContext.sendBridgeResult(h5Event, backJson);
            }

            @Override
            protected void onFailure(String errorCode, String msgError) {
                super.onFailure(errorCode, msgError);
                JSONObject backJson = new JSONObject();
                backJson.put("success", false);
                bridgeContext.sendBridgeResult(h5Event, backJson);
                LuxToast.showIconFontDefault(msgError);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                JSONObject backJson = new JSONObject();
                backJson.put("success", false);
                bridgeContext.sendBridgeResult(h5Event, backJson);
            }
        });
    }

    @Override
    public void onEvent(Context context, String openId) {

    }

    /**
     * Messages from the login helpers are dropped, so the page sees no text from them.
     */
    @Override
    public void onShowMessage(String msg) {

    }

    @Override
    public void onQQLoginComplete(org.json.JSONObject response) {
        // All three keys must be present. If they are present but any value is empty, nothing is
        // sent; if a key is missing or the response is empty, the reply is success false.
        if (response.length() > 0 && response.has("openid") && response.has("access_token") && response.has("expires_in")) {
            String openId = JsonUtils.getString(response, "openid");
            String accessToken = JsonUtils.getString(response, "access_token");
            String expiresIn = JsonUtils.getString(response, "expires_in");
            if (StringUtil.isNotEmpty(openId) && StringUtil.isNotEmpty(accessToken) && StringUtil.isNotEmpty(expiresIn)) {
                // Only the access token goes to the bind service; for example {openid: "x",
                // access_token: "t", expires_in: "90"} leads to bindThirdApp("2", "t").
                bindThirdApp("2", accessToken);
            }
        } else {
            JSONObject backJson = new JSONObject();
            backJson.put("success", false);
            bridgeContext.sendBridgeResult(h5Event, backJson);
        }
    }

    @Subscribe
    public void onWXLoginEvent(TextPairEvent textPairEvent) {
        // A null h5Event means no bind or unbind from this page has run, so the event is dropped.
        // The pair's second value is passed as the bind token.
        if (textPairEvent != null && h5Event != null) {
            bindThirdApp("1", textPairEvent.second);
        }
    }

    /**
     * 绑定第三方账号
     */
    private void bindThirdApp(String platform, String token) {
        AssociateRepository.bindAccount(platform, token).subscribeWith(new ResultSubscriber<AssociateInfoModel>(true) {

            @Override
            protected void onSuccess(AssociateInfoModel associateInfoModel) {
                super.onSuccess(associateInfoModel);
                // Success replies with success true plus the account's nickname, gender and
                // avatarUrl, or with success false when the service returns no model.
                if (null != bridgeContext) {
                    JSONObject backJson = new JSONObject();
                    if (null != associateInfoModel) {
                        backJson.put(KEY_RESULT, true);
                        backJson.put(KEY_NIKENAME, associateInfoModel.nickname);
                        backJson.put(KEY_GENDER, associateInfoModel.gender);
                        backJson.put(KEY_AVATARURL, associateInfoModel.avatarUrl);
                    } else {
                        backJson.put(KEY_RESULT, false);
                    }
                    bridgeContext.sendBridgeResult(h5Event, backJson);
                }

                // The model is saved even when it is null, so a bind that returns nothing also
                // clears any stored info for that platform.
                if ("2".equals(platform)) {
                    UserManager.saveQqInfo(associateInfoModel);
                } else if ("1".equals(platform)) {
                    UserManager.saveWechatInfo(associateInfoModel);
                }
            }

            @Override
            protected void onFailure(String errorCode, String msgError) {
                super.onFailure(errorCode, msgError);
                // "success" is the same key as KEY_RESULT, so every reply from this method has one
                // shape for the result flag. Only a service failure shows its message; onError
                // replies without a toast.
                JSONObject backJson = new JSONObject();
                backJson.put("success", false);
                bridgeContext.sendBridgeResult(h5Event, backJson);
                LuxToast.showIconFontDefault(msgError);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                JSONObject backJson = new JSONObject();
                backJson.put(KEY_RESULT, false);
                bridgeContext.sendBridgeResult(h5Event, backJson);
            }
        });
    }
}
