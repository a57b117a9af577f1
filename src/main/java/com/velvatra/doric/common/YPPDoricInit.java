package com.velvatra.doric.common;

import android.content.Context;
import android.view.View;

/**
 * Process-wide holder for an optional status view creator. The dialog reads it each time its views
 * are created, so a creator set later applies to dialogs created afterwards.
 */
public class YPPDoricInit {

    private static YPPDoricInit instance = new YPPDoricInit();

    private DefaultStatusViewCreator defaultStatusViewCreator;

    public static YPPDoricInit getInstance() {
        return instance;
    }

    public DefaultStatusViewCreator getDefaultStatusViewCreator() {
        return defaultStatusViewCreator;
    }

    /**
     * 设置默认的 loading  & error 提示
     */
    public void setDefaultStatusViewCreator(DefaultStatusViewCreator defaultStatusViewCreator) {
        this.defaultStatusViewCreator = defaultStatusViewCreator;
    }

    /**
     * Either method may return null, and the dialog then inflates its default layout. A custom
     * error view is used only if it contains briralio_mask_error_retry and tvBack.
     */
    public interface DefaultStatusViewCreator {

        View createLoadingView(Context context);

        View createErrorView(Context context);

    }
}
