package com.mt.mtui;

import com.mt.mtui.R;

/**
 * Resource ids of the mtui widgets and the lux state views.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Layout2 {
        public static final int emptyStateLayout = R.layout.lux_state_empty;
        public static final int loadingStateLayout = R.layout.lux_state_loading;
        public static final int netErrorStateLayout = R.layout.lux_state_net_error;
    }

    public static final class Id {
        public static final int stateImage = R.id.stateImage;
        public static final int stateText = R.id.stateText;
        public static final int emptyContainer = R.id.emptyContainer;
        public static final int loadingContainer = R.id.loadingContainer;
        public static final int netErrorImage = R.id.netErrorImage;
        public static final int netErrorTitle = R.id.netErrorTitle;
        public static final int netErrorMessage = R.id.netErrorMessage;
        public static final int netErrorButton = R.id.netErrorButton;
        public static final int netErrorContainer = R.id.netErrorContainer;
    }

    public static final class Drawable2 {
        public static final int defaultEmptyImage = R.drawable.lux_state_placeholder;
        public static final int defaultNetErrorImage = R.drawable.lux_state_placeholder;
    }

    public static final class Strings {
        public static final int defaultEmptyText = R.string.lux_state_empty_text;
        public static final int defaultLoadingText = R.string.lux_state_loading_text;
        public static final int defaultNetErrorTitle = R.string.lux_state_net_error_title;
        public static final int defaultNetErrorMessage = R.string.lux_state_net_error_message;
    }
}
