/*
 * Collects resource ids under nested classes so picker code can name a resource as
 * AlbumIds.Id.cameraView and the like. R is referenced without an import, so it is
 * com.velvatra.android.luxalbum.R. The fields only copy R values and hold no logic. The grouping
 * is loose: colours sit in ColorIds, Color, color and TableSpec; drawables sit in Drawable,
 * drawable and Drawables; layouts sit in Layout and Layout2. Several entries are second names for
 * one resource, so editing that resource changes every alias at once.
 */
package com.velvatra.android.luxalbum;

/**
 * Resource ids of the album picker pages, grouped by use.
 */
public final class AlbumIds {

    /**
     * THEME_COLOR here and color.video_player_theme are the same album_theme colour.
     */
    public static final class ColorIds {
        public static final int THEME_COLOR = R.color.album_theme;
        public static final int CHECK_NUM_COLOR = R.color.album_check_num;
    }

    /**
     * Color and color differ only in case, which Java keeps apart. Code that imports this Color
     * shadows android.graphics.Color.
     */
    public static final class Color {
        public static final int bottomTextFullEdit = R.color.al_bottom_text_full_edit;
        public static final int bottomTextNormal = R.color.al_bottom_text_normal;
    }

    /**
     * Layout holds a single layout; every other layout is in Layout2.
     */
    public static final class Layout {
        public static final int videoEdit = R.layout.al_activity_video_edit;
    }

    /**
     * Resource names here mix the al_, albumui_ and unprefixed forms, and the field names follow
     * each resource name only loosely.
     */
    public static final class Layout2 {
        public static final int fragment_preview = R.layout.albumui_fragment_preview;
        public static final int item_preview_thumb = R.layout.albumui_item_preview_thumb;
        public static final int activity_crop_preview = R.layout.albumui_activity_crop_preview;
        public static final int toolbar_indicator = R.layout.albumui_toolbar_indicator;
        public static final int activity_crop = R.layout.albumui_activity_crop;
        /**
         * paint and dialog_album_preview carry no module prefix, so a layout of the same name in
         * the app would override it when resources are merged.
         */
        public static final int paint = R.layout.paint;
        public static final int dialog_album_preview = R.layout.dialog_album_preview;
        public static final int fragmentRecordVideo = R.layout.al_fragment_record_video;
        public static final int fragment_video_player = R.layout.al_fragment_video_player;
        public static final int activityImagePicker = R.layout.al_activity_image_picker;
        public static final int album_fragment = R.layout.al_album_fragment;
        public static final int albumPopupWindow = R.layout.al_album_popup_window;
        public static final int albumListItem = R.layout.al_album_list_item;
    }

    /**
     * Field names sometimes differ from the resource name, for example topToolbar is top_toolbar
     * and viewPager is view_pager. When tracing a view, search by the resource name on the right.
     */
    public static final class Id {
        public static final int photoView = R.id.photoView;
        public static final int ivThumb = R.id.ivThumb;
        public static final int viewSelected = R.id.viewSelected;
        public static final int viewMask = R.id.viewMask;
        public static final int viewPager = R.id.view_pager;
        public static final int topToolbar = R.id.top_toolbar;
        public static final int bottomToolbar = R.id.bottom_toolbar;
        public static final int rvSelectList = R.id.rv_select_list;
        public static final int checkView = R.id.check_view;
        public static final int flBack = R.id.fl_back;
        public static final int tvCrop = R.id.tv_crop;
        public static final int tvCheck = R.id.tv_check;
        public static final int frCheckedView = R.id.fr_checked_view;
        public static final int viewCheckIcon = R.id.view_check_icon;
        public static final int tvNextStep = R.id.tv_next_step;
        /**
         * This is the separate viewpager id, not the view_pager behind viewPager, and the two are
         * not interchangeable.
         */
        public static final int viewpager = R.id.viewpager;
        public static final int tv_complete = R.id.tv_complete;
        public static final int toolbar = R.id.toolbar;
        public static final int photoCropView = R.id.photoCropView;
        public static final int v_rotate = R.id.v_rotate;
        public static final int iv_rotate = R.id.iv_rotate;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_confirm = R.id.iv_confirm;
        public static final int tv_reset = R.id.tv_reset;
        public static final int placeview = R.id.placeview;
        public static final int send_button = R.id.send_button;
        public static final int view_cancel = R.id.view_cancel;
        public static final int view_confirm = R.id.view_confirm;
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
        public static final int player = R.id.player;
        public static final int rl_toolbar = R.id.rl_toolbar;
        public static final int iv_play = R.id.iv_play;
        public static final int view_bottom = R.id.view_bottom;
        public static final int iv_back = R.id.iv_back;
        public static final int tv_use = R.id.tv_use;
        public static final int rl_player = R.id.rl_player;
        public static final int albumLayout = R.id.albumLayout;
        public static final int popupAnchor = R.id.popupAnchor;
        public static final int albumName = R.id.albumName;
        public static final int arrowIcon = R.id.arrowIcon;
        public static final int confirmButton = R.id.confirmButton;
        public static final int topBar = R.id.topBar;
        public static final int cancelButton = R.id.cancelButton;
        public static final int previewButton = R.id.previewButton;
        public static final int editButton = R.id.editButton;
        public static final int hintText = R.id.hintText;
        public static final int originalCheckLayout = R.id.originalCheckLayout;
        public static final int originalCheckBox = R.id.originalCheckBox;
        public static final int albumListContainer = R.id.albumListContainer;
        public static final int bottomBarLayout = R.id.bottomBarLayout;
        public static final int titleText = R.id.titleText;
        public static final int cameraButton = R.id.cameraButton;
        public static final int loadingLayout = R.id.loadingLayout;
        public static final int fragmentContainer = R.id.fragmentContainer;
        public static final int popupDismissArea = R.id.popupDismissArea;
        public static final int albumList = R.id.albumList;
        public static final int recycler_view = R.id.recycler_view;
        public static final int empty_view = R.id.empty_view;
        public static final int albumItemName = R.id.albumItemName;
        public static final int albumItemCount = R.id.albumItemCount;
        public static final int albumItemCover = R.id.albumItemCover;
        public static final int videoTextureView = R.id.videoTextureView;
        public static final int playIcon = R.id.playIcon;
        /**
         * Id resources of the same name from any module share one value in the merged app, so
         * these generic names may equal ids used elsewhere. findViewById only searches the view it
         * is called on and its children.
         */
        public static final int crop = R.id.crop;
        public static final int finish = R.id.finish;
        public static final int text = R.id.text;
    }

    public static final class Raw {
        public static final int album_preview_anim = R.raw.album_preview_anim;
    }

    /**
     * These fields hold ids, not sizes; read a pixel value through
     * Resources.getDimensionPixelSize. topBarHeight and toolbar_height are both
     * al_record_top_bar_height, so the two names always give the same height.
     */
    public static final class dimen {
        public static final int progressHeight = R.dimen.al_record_progress_height;
        public static final int topBarHeight = R.dimen.al_record_top_bar_height;
        public static final int toolbar_height = R.dimen.al_record_top_bar_height;
        public static final int grid_spacing = R.dimen.al_grid_spacing;
    }

    /**
     * Drawable, drawable and Drawables are three separate classes. coverIcon here and
     * drawable.ic_video_play name the same al_ic_video_play.
     */
    public static final class Drawable {
        public static final int flashTorch = R.drawable.al_ic_flash_torch;
        public static final int flashAuto = R.drawable.al_ic_flash_auto;
        public static final int flashOff = R.drawable.al_ic_flash_off;
        /**
         * This full-edit and normal pair shares its suffixes with Color.bottomTextFullEdit and
         * Color.bottomTextNormal.
         */
        public static final int confirmBgFullEdit = R.drawable.al_confirm_bg_full_edit;
        public static final int confirmBgNormal = R.drawable.al_confirm_bg_normal;
        public static final int coverIcon = R.drawable.al_ic_video_play;
    }

    /**
     * icon_back and iconBack are one string resource under two names.
     */
    public static final class string {
        public static final int icon_back = R.string.icon_back;
        public static final int iconBack = R.string.icon_back;
        public static final int cameraError = R.string.al_camera_error;
        public static final int sendWithCount = R.string.al_send_with_count;
        public static final int max_selectable_tip = R.string.al_max_selectable_tip;
    }

    /**
     * color holds one entry, which is the same resource as ColorIds.THEME_COLOR.
     */
    public static final class color {
        public static final int video_player_theme = R.color.album_theme;
    }

    public static final class drawable {
        public static final int ic_video_play = R.drawable.al_ic_video_play;
        public static final int ic_player_play = R.drawable.al_ic_player_play;
        public static final int ic_player_pause = R.drawable.al_ic_player_pause;
    }

    /**
     * This class holds colour resources despite its name. textPrimary comes from the lux_ set; the
     * rest come from albumui_.
     */
    public static final class TableSpec {
        public static final int preview_mask_gray = R.color.albumui_preview_mask_gray;
        public static final int preview_mask_normal = R.color.albumui_preview_mask_normal;
        public static final int paletteFirst = R.color.albumui_palette_first;
        public static final int textPrimary = R.color.lux_text_primary;
        public static final int paletteThird = R.color.albumui_palette_third;
        public static final int paletteFourth = R.color.albumui_palette_fourth;
        public static final int paletteFifth = R.color.albumui_palette_fifth;
        public static final int paletteSixth = R.color.albumui_palette_sixth;
        public static final int textDisabled = R.color.albumui_text_disabled;
        public static final int toolbarBackground = R.color.albumui_toolbar_background;
        public static final int strokeNormal = R.color.albumui_stroke_normal;
    }

    /**
     * fade_in and fade_out here come from this package's R, not android.R.anim, so they are the
     * app's own animations of those names.
     */
    public static final class Anim {
        public static final int fullscreenEnter = R.anim.lux_slide_in_bottom;
        public static final int fullscreenExit = R.anim.lux_slide_out_bottom;
        public static final int normalEnter = R.anim.fade_in;
        public static final int normalExit = R.anim.fade_out;
        /**
         * stay points at albumui_hold, which is a different resource from pickerStay's
         * al_picker_stay.
         */
        public static final int stay = R.anim.albumui_hold;
        public static final int pickerEnter = R.anim.al_picker_enter;
        public static final int pickerStay = R.anim.al_picker_stay;
        public static final int pickerExit = R.anim.al_picker_exit;
    }

    /**
     * Drawables holds just paintMosaic and shares nothing with Drawable or drawable except the
     * similar name.
     */
    public static final class Drawables {
        public static final int paintMosaic = R.drawable.albumui_paint_mosaic;
    }
}
