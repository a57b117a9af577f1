package com.elralix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ishumei.sdk.captcha.SmCaptchaWebView;

/**
 * The app's captcha web view: the Shumei captcha view, placed from layouts.
 */
public class YppSmcaptchaWebView extends SmCaptchaWebView {
    public YppSmcaptchaWebView(Context context) {
        super(context);
    }

    public YppSmcaptchaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
