package com.elralix.net.retrofit;

import com.elralix.net.exception.ApiException;

import java.util.List;

/**
 * What the app supplies to the network core: the values of the common headers, switches, and
 * the handling of failed answers and toasts.
 */
public interface BaseApiConfig {
    String getPackageName();

    boolean isDebug();

    String getAccessToken(String defaultToken);

    int getAppId();

    String userId();

    boolean openCat();

    boolean openMock();

    String mockUrl();

    String getUDID();

    String getChannel();

    void onResponseError(ApiException exception);

    List<String> getLogBlackList();

    void showToast(String content);
}
