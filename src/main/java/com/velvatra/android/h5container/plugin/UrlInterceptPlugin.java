package com.velvatra.android.h5container.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.H5ContainerManager;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.H5BridgeContext;

import h5.bridge.BridgeInterceptor;

/**
 * 部分链接需要单独处理 如微信、支付宝
 * {
 *     "url":"xxxx"
 * }
 */
public class UrlInterceptPlugin extends BasePlugin {

    public static final String URL_LINK = "url";
    public static final String SHOULD_OVERRIDE_URL_LOADING = "shouldOverrideUrlLoading";
    private String wxUrl;

    @Override
    public void onPrepare(ActionRegistry register) {
        register.addAction(SHOULD_OVERRIDE_URL_LOADING);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        // Ignores every action except shouldOverrideUrlLoading.
        if (!SHOULD_OVERRIDE_URL_LOADING.equals(event.getAction())) return;
        JSONObject params = event.getParams();
        String url = null;
        if (params != null)
            url = params.getString(URL_LINK);

        // Missing params or an empty link ends handling with no effect.
        if (TextUtils.isEmpty(url))
            return;
        boolean openSuccess = false;
        try {
            // Case-sensitive prefix test; only these two schemes are opened here.
            if (url.startsWith("weixin://") || url.startsWith("alipays://")) {// 微信、支付宝
                Activity activity = h5Context.getActivity();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                openSuccess = true;
            }
        } catch (Exception e) {
            // If startActivity throws, for example when no installed app handles the scheme, the
            // error is swallowed and the link is not passed to the interceptor either.
            return;
        }
        // Only links that were not opened as an intent reach the interceptor.
        if (!openSuccess) {
            BridgeInterceptor logger = H5ContainerManager.getLogger();
            if (logger != null)
                logger.shouldIntercept(h5Context, url);
        }
    }

}
