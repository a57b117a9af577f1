/*
 * Supplies a fallback answer for each BaseApiConfig method: no package name, user, device id or
 * channel, debug, cat and mock off, app id 0, and error and toast handling that do nothing.
 */
package com.elralix.net.retrofit;

import com.elralix.net.exception.ApiException;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

/**
 * The settings in force until the app hands its own config to ApiServiceManager.init.
 */
public class ApiDefaultConfig implements BaseApiConfig {
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * Returns the caller's own default token unchanged, so requests carry whatever token the
     * caller already had.
     */
    @Override
    public String getAccessToken(String defaultToken) {
        return defaultToken;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String userId() {
        return null;
    }

    @Override
    public boolean openCat() {
        return false;
    }

    @Override
    public boolean openMock() {
        return false;
    }

    @Override
    public String mockUrl() {
        return null;
    }

    @Override
    public String getUDID() {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public void onResponseError(ApiException exception) {
    }

    /**
     * An immutable empty list: a caller that tries to add to it gets
     * UnsupportedOperationException.
     */
    @Override
    public List<String> getLogBlackList() {
        return Collections.emptyList();
    }

    @Override
    public void showToast(String content) {
    }
}
