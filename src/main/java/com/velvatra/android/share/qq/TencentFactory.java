/*
 * Builds a new Tencent SDK instance on every call from the sanitized app id held by the share
 * callback manager, the environment's context, and a file-provider authority made by appending
 * ".fileprovider" to the package name.
 */
package com.velvatra.android.share.qq;

import com.tencent.tauth.Tencent;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.share.share.callback.ShareCallbackManager;

import solnolia.ShareUtils;

public class TencentFactory {

    public static Tencent createTencent() {
        String appId = ShareUtils.sanitize(ShareCallbackManager.getInstance().getAppId());
        String packageName = EnvironmentService.getInstance().getContext().getPackageName();
        return Tencent.createInstance(appId, EnvironmentService.getInstance().getContext(), packageName + ".fileprovider");
    }
}
