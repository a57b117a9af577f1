/*
 * Looks up an ISecurityService implementation through ARouter's service navigation in its private
 * constructor and keeps it as a delegate; init itself does nothing.
 */
package com.velvatra.android.security.securityservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

public class SecurityService implements ISecurityService {


    private ISecurityService delegate;

    private SecurityService() {
        delegate = ARouter.getInstance().navigation(ISecurityService.class);
    }

    @Override
    public void init(Context context) {
    }

}
