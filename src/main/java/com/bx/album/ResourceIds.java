/*
 * Gathers the album screens' resource ids under short names in nested classes, and each constant
 * reads its id from the app's R class. Lowercase and capitalized classes sit side by side (layout
 * and Layout, string and Strings, drawable and Drawables, dimen and Dimens), and they hold
 * different ids, so callers must pick the class that actually contains the name they want.
 * Renaming a resource in R means updating the constant here that points at it.
 */
package com.bx.album;

import com.velbevio.crush.R;

/** Resource ids of the album screens, named as the screens use them. */
public final class ResourceIds {

    /**
     * Layouts of the browser, preview, crop, cropped preview, video play and record screens, plus
     * the tip and progress dialogs; each one points at an album_-prefixed layout.
     */
    public static final class layout {
        public static final int activityImageBrowser = R.layout.album_activity_image_browser;
        public static final int dialogTip = R.layout.album_dialog_tip;
        public static final int progress_dialog = R.layout.album_progress_dialog;
        public static final int activity_video_play = R.layout.album_activity_video_play;
        public static final int activityImagePreview = R.layout.album_activity_image_preview;
        public static final int activity_image_ucrop = R.layout.album_activity_image_ucrop;
        public static final int activity_image_ucroped_preview = R.layout.album_activity_image_ucroped_preview;
        public static final int activityRecordVideo = R.layout.album_activity_record_video;
    }

    /**
     * Kept apart from layout: RECORD_VIDEO is the record fragment's layout, while
     * layout.activityRecordVideo is the activity's.
     */
    public static final class Layout {
        public static final int RECORD_VIDEO = R.layout.album_fragment_record_video;
    }

    /**
     * Dimension ids for the record button's size and the record bar's height; read them through
     * Resources to get pixel values.
     */
    public static final class Dimens {
        public static final int RECORD_BUTTON_SIZE = R.dimen.album_record_button_size;
        public static final int BOTTOM_BAR_HEIGHT = R.dimen.album_record_bar_height;
    }

    /**
     * Texts of the record screen. CAMERA_ERROR reads an al_-prefixed string rather than an album_
     * one.
     */
    public static final class Strings {
        public static final int RECORD_TOO_SHORT = R.string.album_record_too_short;
        public static final int TAP_TO_RECORD = R.string.album_tap_to_record;
        public static final int TAP_TO_STOP = R.string.album_tap_to_stop;
        public static final int CAMERA_ERROR = R.string.al_camera_error;
    }

    /**
     * Flash mode icons; FLASH_ON points at al_ic_flash_torch, and there is no icon named flash_on.
     */
    public static final class Drawables {
        public static final int FLASH_AUTO = R.drawable.al_ic_flash_auto;
        public static final int FLASH_ON = R.drawable.al_ic_flash_torch;
        public static final int FLASH_OFF = R.drawable.al_ic_flash_off;
    }

    /**
     * View ids keep R's own names, so camelCase and snake_case ids both appear. ivPreview and
     * iv_preview are different ids, and so are rightText and right_text, so a lookup with the
     * wrong spelling finds no view.
     */
    public static final class id {
        public static final int svpPager = R.id.svpPager;
        public static final int ptvPage = R.id.ptvPage;
        public static final int ivDownload = R.id.ivDownload;
        public static final int tvTip = R.id.tvTip;
        public static final int tv_message = R.id.tv_message;
        public static final int video_view = R.id.video_view;
        public static final int progress_bar = R.id.progress_bar;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_play_pause = R.id.iv_play_pause;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_video_progress = R.id.tv_video_progress;
        public static final int sb_progress = R.id.sb_progress;
        public static final int tv_video_duration = R.id.tv_video_duration;
        public static final int rl_toolbar = R.id.rl_toolbar;
        public static final int tv_delete = R.id.tv_delete;
        public static final int tv_progress = R.id.tv_progress;
        public static final int ivPreview = R.id.ivPreview;
        public static final int llBottom = R.id.llBottom;
        public static final int rightText = R.id.rightText;
        public static final int ivClose = R.id.ivClose;
        public static final int ucrop_view = R.id.ucrop_view;
        public static final int crop_confirm = R.id.crop_confirm;
        public static final int crop_cancel = R.id.crop_cancel;
        public static final int iv_preview = R.id.iv_preview;
        public static final int right_text = R.id.right_text;
        public static final int toolbar_back = R.id.toolbar_back;
        public static final int container = R.id.container;
    }

    /**
     * confirm reads a shared string without the album_ prefix; the other entries here are album_
     * strings.
     */
    public static final class string {
        public static final int imageNotFound = R.string.album_image_not_found;
        public static final int previewTitle = R.string.album_preview_title;
        public static final int next = R.string.album_next;
        public static final int confirm = R.string.confirm;
        public static final int crop_input_missing = R.string.album_crop_input_missing;
        public static final int album_waiting = R.string.album_waiting;
    }

    /**
     * Back icons: a default one and one named for use over video.
     */
    public static final class drawable {
        public static final int back_default = R.drawable.album_back_default;
        public static final int back_use_video = R.drawable.album_back_use_video;
    }

    /**
     * Colors of the crop screen's dimmed layer, frame and grid lines.
     */
    public static final class color {
        public static final int crop_dimmed_layer = R.color.album_crop_dimmed_layer;
        public static final int crop_frame = R.color.album_crop_frame;
        public static final int crop_grid = R.color.album_crop_grid;
    }

    /**
     * Stroke widths of the crop frame and grid, which pair with the crop colors above.
     */
    public static final class dimen {
        public static final int crop_frame_stroke_width = R.dimen.album_crop_frame_stroke_width;
        public static final int crop_grid_stroke_width = R.dimen.album_crop_grid_stroke_width;
    }

    /**
     * The album dialogs use the shared BxCommonDialog theme rather than an album_ style, the same
     * style that R2.StyleRes.CommonDialog names.
     */
    public static final class style {
        public static final int dialogTheme = R.style.BxCommonDialog;
    }
}
