// Stand-in for the Shumei captcha web view (com.ishumei.sdk.captcha, not served by any registry).
// A plain WebView that cannot reach the captcha service: init answers with an error code and no
// listener call, so the slide check never passes here.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SmCaptchaWebView extends WebView {
    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_SDK_NOT_AVAILABLE = 1001;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public SmCaptchaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int initWithOption(SmOption option, ResultListener listener) {
        return SMCAPTCHA_SDK_NOT_AVAILABLE;
    }

    public interface ResultListener {
        void onReady();

        void onError(int code);

        void onSuccess(CharSequence rid, boolean pass);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String deviceId;
        private String mode;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }
}
