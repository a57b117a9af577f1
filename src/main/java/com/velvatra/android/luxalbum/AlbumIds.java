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
        public static final int fragmentRecordVideo = R.layout.al_fragment_record_video;
    }

    public static final class Id {
        public static final int iv_album_preview = R.id.iv_album_preview;
        public static final int cameraView = R.id.cameraView;
        public static final int ivFlash = R.id.ivFlash;
        public static final int ivFacing = R.id.ivFacing;
        public static final int btnRecord = R.id.btnRecord;
        public static final int rlBottom = R.id.rlBottom;
        public static final int progressBar = R.id.progressBar;
        public static final int tvRecordTime = R.id.tvRecordTime;
        public static final int tvRecordHint = R.id.tvRecordHint;
        public static final int tvLimitTimeHint = R.id.tvLimitTimeHint;
        public static final int back = R.id.back;
    }

    public static final class Raw {
        public static final int album_preview_anim = R.raw.album_preview_anim;
    }

    public static final class dimen {
        public static final int progressHeight = R.dimen.al_record_progress_height;
        public static final int topBarHeight = R.dimen.al_record_top_bar_height;
    }

    public static final class Drawable {
        public static final int flashTorch = R.drawable.al_ic_flash_torch;
        public static final int flashAuto = R.drawable.al_ic_flash_auto;
        public static final int flashOff = R.drawable.al_ic_flash_off;
    }

    public static final class string {
        public static final int cameraError = R.string.al_camera_error;
    }
}
