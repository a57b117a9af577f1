/*
 * Implements ISecurityService with an init that ignores its context and does nothing.
 */
package com.velvatra.android.security;

import android.content.Context;

import com.velvatra.android.security.securityservice.ISecurityService;

public class SecurityServiceImpl implements ISecurityService {

    @Override
    public void init(Context context) {

    }

}
