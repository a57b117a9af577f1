package com.velvatra.android.luxalbum;

/**
 * Resource ids of the album picker pages, grouped by use.
 */
public final class AlbumIds {

    public static final class ColorIds {
        public static final int THEME_COLOR = R.color.album_theme;
        public static final int CHECK_NUM_COLOR = R.color.album_check_num;
    }

    public static final class Layout2 {
        public static final int dialog_album_preview = R.layout.dialog_album_preview;
    }

    public static final class Id {
        public static final int iv_album_preview = R.id.iv_album_preview;
    }

    public static final class Raw {
        public static final int album_preview_anim = R.raw.album_preview_anim;
    }
}
