/*
 * A WebView that applies fixed settings and builds a custom user-agent suffix as it is
 * constructed, then remembers the last URL given to loadUrl. Each constructor passes the context
 * from createCompatContext to the superclass but gives initSettings the caller's own context.
 * initSettings also creates the host plugin and the FailUrlRedirector that reload needs. Reload
 * rotates the stored URL through that redirector instead of calling the platform reload. Below
 * Android N, one measure pass calls a draw-during-window-animation setter on the decor view's
 * parent by reflection.
 */
package com.velvatra.android.h5container.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bx.soraka.Soraka;
import com.elralix.net.ApiServiceManager;
import com.velvatra.android.h5container.H5ContainerManager;
import com.velvatra.android.h5container.uihelper.StatusBarHelper;
import com.velvatra.android.h5container.util.DeviceInfo;
import com.velvatra.android.h5container.util.DisplayUtil;
import com.velvatra.android.h5container.util.FailUrlRedirector;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.lux.utils.DensityUtils;
import h5.bridge.H5AbstractHandler;
import h5.bridge.AppInfo;
import log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 *
 * webview基类，主要用于定制基本webview属性
 *
 */
public class H5WebView extends WebView {

    /**
     * The setter found by reflection on the decor view's parent; it stays null when the parent's
     * class has no such method.
     */
    private Method drawDuringAnimMethod;
    private boolean drawFlagSet;
    /**
     * Read by buildUserAgent: "disable" makes it return null, and "all" adds the channel field. It
     * is assigned by the field initializer, which runs after super() returns and before
     * initSettings.
     */
    private String userAgentMode = "all";
    public String sceneMode = "1";
    public boolean nativeMode;
    public H5AbstractHandler hostPlugin = null;

    public boolean showProgress;
    public boolean autoBreak;
    private String currentUrl;
    FailUrlRedirector urlHelper;

    public H5WebView(Context context) {
        super(createCompatContext(context));
        drawFlagSet = false;
        initSettings(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        drawFlagSet = false;
        initSettings(context);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        drawFlagSet = false;
        initSettings(context);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createCompatContext(context), attrs, defStyleAttr, defStyleRes);
        drawFlagSet = false;
        initSettings(context);
    }

    private H5BridgeContext bridgeContext;

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(createCompatContext(context), attrs, defStyleAttr, privateBrowsing);
        drawFlagSet = false;
        initSettings(context);
    }

    public void setH5BridgeContext(H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    /**
     * Only on API 21 and 22 does this return a context derived from the caller's with an empty
     * Configuration applied; on every other level the same context comes back.
     */
    public static Context createCompatContext(Context context) {
        Context contextRes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            contextRes = context.createConfigurationContext(new Configuration());
        } else {
            contextRes = context;
        }
        return contextRes;
    }

    /**
     * The lookup runs at most once per view. If the decor view has no parent yet, it returns
     * without setting drawFlagSet, so a later pass tries again. Once a parent is found, the flag
     * is set even if the method is missing or the call throws. Exceptions are only printed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (getContext() instanceof Activity) {
                ViewParent parent = ((Activity) getContext()).getWindow().getDecorView().getParent();
                if (parent == null) {
                    return;
                }
                if (!drawFlagSet) {
                    try {
                        drawDuringAnimMethod = parent.getClass().getMethod("setDrawDuringWindowsAnimating", boolean.class);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    if (null != drawDuringAnimMethod) {
                        try {
                            drawDuringAnimMethod.invoke(parent, true);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    drawFlagSet = true;
                }
            }
        }
    }

    /**
     * The user agent is the platform default, then the buildUserAgent suffix, then a space and the
     * AppInfo user agent when that is non-empty. Text zoom is fixed at 100 percent. The
     * FailUrlRedirector is created last, so reload has it once construction ends.
     */
    protected void initSettings(Context context) {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false); //允许媒体自动播放
        settings.setAllowFileAccess(false); //file:协议有安全风险
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(false);

        String userAgentStr = settings.getUserAgentString();
        String userAgentAppend = buildUserAgent(context);
        userAgentStr += userAgentAppend;
        AppInfo bridgeInfo = H5ContainerManager.getPermissionChecker();
        if (bridgeInfo != null) {
            String bridgeUA = bridgeInfo.getUserAgent();
            if (!TextUtils.isEmpty(bridgeUA)) {
                userAgentStr += " ";
                userAgentStr += bridgeUA;
            }
        }
        settings.setUserAgentString(userAgentStr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setTextZoom(100);

        initPlugin();
        urlHelper = new FailUrlRedirector();
    }

    /**
     * Instantiates the class registered with H5ContainerManager through its no-argument
     * constructor. Any failure, including a class that is not an H5AbstractHandler, is printed and
     * leaves hostPlugin null.
     */
    private void initPlugin(){
        if(H5ContainerManager.getWebViewClass() != null) {
            try{
                hostPlugin = (H5AbstractHandler) H5ContainerManager.getWebViewClass().newInstance();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The page address with its host sent where the app's host setting (ApiDebugService) sends
     * the API services' hosts; an address whose host has no entry comes back unchanged.
     */
    public static String mapHost(String url) {
        // Null, and anything not starting with "http" (a test that also lets https through), comes
        // back unchanged.
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String origin = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String mapped = ApiServiceManager.getInstance().getApiDebugService().mapHost(origin);
        return url.startsWith(origin) && !origin.equals(mapped) ? mapped + url.substring(origin.length()) : url;
    }

    /**
     * Both overloads record the URL before loading, so reload and loadCurrentUrl can repeat it.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        this.currentUrl = url;
        super.loadUrl(url, additionalHttpHeaders);
    }

    public void loadCurrentUrl() {
        if(!TextUtils.isEmpty(this.currentUrl)){
            loadUrl(this.currentUrl);
        }
    }

    @Override
    public void loadUrl(String url) {
        this.currentUrl = url;
        super.loadUrl(url);
    }

    /**
     * The stored URL passes through rotateFailUrl, is kept as the new current URL and is loaded.
     * With no stored URL, nothing happens.
     */
    @Override
    public void reload() {
        if(!TextUtils.isEmpty(currentUrl)) {
            currentUrl = urlHelper.rotateFailUrl(currentUrl);
            loadUrl(currentUrl);
        }
    }

    /**
     * Produces " bridge/3.0 (app device;channel;env;deviceId;brand model;Android release;envKey;dp
     * sizes;mock uid) yppenv/flag". The app id is the AppInfo app name, or the package name if
     * there is none. Without AppInfo, the channel, environment, device-id and environment-key
     * fields are omitted, and nothing follows "yppenv/".
     */
    private String buildUserAgent(Context context) {
        if (userAgentMode.equals("disable")) return null;

        AppInfo bridgeInfo = H5ContainerManager.getPermissionChecker();

        StringBuilder sb = new StringBuilder();
        sb.append(" bridge/3.0 (");
        String appId = bridgeInfo != null && !TextUtils.isEmpty(bridgeInfo.getAppName())? bridgeInfo.getAppName() : context.getPackageName();
        sb.append(appId);
        sb.append(" ");
        sb.append(DeviceInfo.getDeviceInfo());
        if (bridgeInfo != null) {
            sb.append(";");
            if (userAgentMode.equals("all")) {
                sb.append(bridgeInfo.getChannel());
                sb.append(";");
            }
            sb.append(sanitizeUserAgent(bridgeInfo.getEnvironmentName()));
            sb.append(";");
            sb.append(sanitizeUserAgent(bridgeInfo.getDeviceId()));
        }
        sb.append(";");
        sb.append(sanitizeUserAgent(Build.BRAND));
        sb.append(" ");
        // The brand text is removed from the model: brand "Acme" with model "Acme X1" gives " X1",
        // so the field reads "Acme  X1".
        sb.append(sanitizeUserAgent(Build.MODEL.replace(Build.BRAND, "")));
        sb.append(";");
        sb.append("Android");
        sb.append(" ");
        sb.append(sanitizeUserAgent(Build.VERSION.RELEASE));
        if(bridgeInfo != null) {
            sb.append(";");
            sb.append(sanitizeUserAgent(bridgeInfo.getEnvironmentKey()));
        }
        sb.append(";");
        // Four dp values separated by spaces: status-bar height from system resources, status-bar
        // height from StatusBarHelper, screen width and screen height.
        sb.append(DisplayUtil.pxToDp(getStatusBarHeight()));
        sb.append(" ");
        sb.append(DisplayUtil.pxToDp(StatusBarHelper.getStatusBarHeight(context)));
        sb.append(" ");
        sb.append(DisplayUtil.pxToDp(getScreenWidth()));
        sb.append(" ");
        sb.append(DisplayUtil.pxToDp(getScreenHeight()));
        sb.append(";");
        sb.append(getMockUid());
        sb.append(") ");

        sb.append("yppenv/");
        if (bridgeInfo != null)
            sb.append(bridgeInfo.getDebugFlagString());

        return sb.toString();
    }

    /**
     * Copies the value without carriage returns or line feeds, logging a warning and the raw value
     * once per removed character. "a\r\nb" becomes "ab" after two warnings.
     */
    private String sanitizeUserAgent(String val) {
        StringBuilder newVal = new StringBuilder();

        for (int i = 0; i < val.length(); i++) {
            char ch = val.charAt(i);
            if (ch == '\n' || ch == '\r') {
                Soraka.INSTANCE.logWarning("WEB_CONTAINER", "USER_AGENT_INVALID", "userAgent 无效 包含特殊字符", val);
                Logger.log("[userAgentParam] " + val);
                newVal.append("");
                continue;
            }

            newVal.append(ch);
        }
        return newVal.toString();
    }

    /**
     * Looks up the platform "status_bar_height" dimension in pixels. An identifier of 0 means the
     * resource is absent, and the result is 0.
     */
    private int getStatusBarHeight() {
        Resources resources = getContext().getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        return resourceId > 0 ? getContext().getApplicationContext().getResources()
                .getDimensionPixelSize(resourceId) : 0;
    }

    private int getNavigationBarHeight() {
        Resources resources = getContext().getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        return resourceId > 0 ? getContext().getApplicationContext().getResources()
                .getDimensionPixelSize(resourceId) : 0;
    }

    private int getScreenWidth() {
        return DensityUtils.getScreenWidth();
    }

    private int getScreenHeight() {
        return DensityUtils.getScreenHeight();
    }

    /**
     * Returns the first uid query value of the mock URL. The result is empty when mocking is off,
     * the URL is empty or the parameter is absent.
     */
    private String getMockUid() {
        if (!ApiServiceManager.getInstance().openMock()) {
            return "";
        }
        String mockUrl = ApiServiceManager.getInstance().getMockUrl();
        if (TextUtils.isEmpty(mockUrl)) {
            return "";
        }
        String uid = Uri.parse(mockUrl).getQueryParameter("uid");

        return uid != null ? uid : "";
    }

    /**
     * The bridge context is dropped after the platform destroy, so this view stops referring to
     * it.
     */
    @Override
    public void destroy() {
        super.destroy();
        bridgeContext = null;
    }
}
