package com.velvatra.android.luxalbum;

/**
 * Resource ids of the album picker pages, grouped by use.
 */
public final class AlbumIds {

    public static final class ColorIds {
        public static final int THEME_COLOR = R.color.album_theme;
        public static final int CHECK_NUM_COLOR = R.color.album_check_num;
    }
}
