package com.bx.album;

import com.velbevio.crush.R;

/** Resource ids of the album screens, named as the screens use them. */
public final class ResourceIds {

    public static final class layout {
        public static final int activityImageBrowser = R.layout.album_activity_image_browser;
        public static final int dialogTip = R.layout.album_dialog_tip;
    }

    public static final class id {
        public static final int svpPager = R.id.svpPager;
        public static final int ptvPage = R.id.ptvPage;
        public static final int ivDownload = R.id.ivDownload;
        public static final int tvTip = R.id.tvTip;
    }

    public static final class string {
        public static final int imageNotFound = R.string.album_image_not_found;
    }

    public static final class style {
        public static final int dialogTheme = R.style.BxCommonDialog;
    }
}
