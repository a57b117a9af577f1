package com.velvatra.android.security.securityservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app's security service, found through ARouter (route /security/service).
 */
public interface ISecurityService extends IProvider {
}
