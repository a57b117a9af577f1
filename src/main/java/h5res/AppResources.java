package h5res;

import h5res.R;

/**
 * Resource ids of the H5 container's activity and page.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class layout {
        public static final int h5_activity = R.layout.h5_activity;
    }

    public static final class id {
        public static final int h5_content_view = R.id.h5_content_view;
        public static final int h5_main_smart_refresh = R.id.smart_refresh;
    }
}
