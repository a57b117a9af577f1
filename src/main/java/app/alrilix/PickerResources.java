/*
 * Collects the picker module's resource IDs into nested holder classes, so picker screens read
 * them from one place instead of from R directly. Apart from Id, each constant copies a value from
 * the imported R class when its holder class is initialized. Several names are aliases that
 * resolve to the same R entry. The holders do no work of their own and share no state; they only
 * group IDs by kind.
 */
package app.alrilix;

import com.velbevio.crush.R;

public final class PickerResources {

    /**
     * Holds a single ID that is a literal number rather than an R reference.
     */
    public static final class Id {
        /**
         * Declared blank and assigned in the static block below, so it is not a compile-time
         * constant. Other classes read it at run time instead of having the number copied into
         * their own code.
         */
        public static final int resourceId;

        static {
            resourceId = 2131363235;
        }
    }

    /** Views of the publish picker's video screens (crop, cover, preview). */
    public static final class PickerId {
        /**
         * Beyond the video views, this holder also carries IDs for photo preview, album list,
         * permission, title bar and image crop views. Pairs such as videoTextureView and
         * video_texture_view are aliases for the same R id, so either spelling can be used.
         */
        public static final int videoTextureView = R.id.video_texture_view;
        public static final int video_texture_view = R.id.video_texture_view;
        public static final int video_view = R.id.video_view;
        public static final int playIcon = R.id.play_icon;
        public static final int play_icon = R.id.play_icon;
        public static final int time = R.id.time;
        public static final int thumbnailView = R.id.thumbnail_view;
        public static final int thumbnail_view = R.id.thumbnail_view;
        public static final int thumbnailImage = R.id.thumbnail_image;
        public static final int thumbnail_image = R.id.thumbnail_image;
        public static final int rangeSeekBarView = R.id.range_seek_bar_view;
        public static final int range_seek_bar_view = R.id.range_seek_bar_view;
        public static final int indicator = R.id.indicator;
        public static final int reset = R.id.reset;
        public static final int close = R.id.close;
        public static final int confirm = R.id.confirm;
        public static final int toolbar = R.id.toolbar;
        public static final int done_button = R.id.done_button;
        public static final int crop = R.id.crop;
        public static final int delete = R.id.delete;
        public static final int loading_masker = R.id.loading_masker;
        public static final int bx_progress = R.id.bx_progress;
        public static final int ivThumb = R.id.iv_thumb;
        public static final int selectedMark = R.id.selected_mark;
        public static final int photoView = R.id.photo_view;
        public static final int progressBar = R.id.progress_bar;
        public static final int iv_back = R.id.iv_back;
        public static final int tv_next_step = R.id.tv_next_step;
        public static final int mTopToolbar = R.id.mTopToolbar;
        public static final int rVList = R.id.rVList;
        public static final int ll_delete = R.id.ll_delete;
        public static final int mBottomToolbar = R.id.mBottomToolbar;
        public static final int viewPager = R.id.viewPager;
        public static final int tab_layout = R.id.tab_layout;
        public static final int view_pager = R.id.view_pager;
        public static final int cl_container_permission = R.id.cl_container_permission;
        public static final int ll_album_select = R.id.ll_album_select;
        public static final int cl_title_bar = R.id.cl_title_bar;
        public static final int btn_complete = R.id.btn_complete;
        public static final int tv_album_name = R.id.tv_album_name;
        public static final int tv_preview = R.id.tv_preview;
        public static final int iv_album_arrow = R.id.iv_album_arrow;
        /**
         * The next few names differ from their R targets: v_popup_mask reads
         * R.id.popupDismissArea, rv_album_list reads R.id.albumList, and the album* fields read
         * the albumItem* ids.
         */
        public static final int v_popup_mask = R.id.popupDismissArea;
        public static final int rv_album_list = R.id.albumList;
        public static final int recycler_view = R.id.recycler_view;
        public static final int tv_hint = R.id.tv_hint;
        public static final int albumName = R.id.albumItemName;
        public static final int albumCount = R.id.albumItemCount;
        public static final int albumCover = R.id.albumItemCover;
        public static final int captureImage = R.id.captureImage;
        public static final int photo_crop = R.id.photo_crop;
        public static final int iv_rotate = R.id.iv_rotate;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_confirm = R.id.iv_confirm;
        public static final int tv_reset = R.id.tv_reset;
    }

    /**
     * itemVideoThumbnail and item_video_thumbnail both point to picker_item_video_thumbnail. The
     * album popup, album fragment and album list item use layouts outside the picker_ naming.
     */
    public static final class PickerLayout {
        public static final int activityVideoCrop = R.layout.picker_activity_video_crop;
        public static final int activity_video_cover = R.layout.picker_activity_video_cover;
        public static final int activity_video_edit = R.layout.picker_activity_video_edit;
        public static final int itemVideoThumbnail = R.layout.picker_item_video_thumbnail;
        public static final int item_video_thumbnail = R.layout.picker_item_video_thumbnail;
        public static final int layout_toolbar_done = R.layout.picker_layout_toolbar_done;
        public static final int itemSelectedImage = R.layout.picker_item_selected_image;
        public static final int itemPreview = R.layout.picker_item_preview;
        public static final int activity_edit_image = R.layout.picker_activity_edit_image;
        public static final int fragment_image_picker = R.layout.picker_fragment_image_picker;
        public static final int popup_album_list = R.layout.al_album_popup_window;
        public static final int fragment_album = R.layout.fragment_album_media;
        public static final int albumListItem = R.layout.al_album_list_item;
        public static final int captureItem = R.layout.picker_item_capture;
        public static final int mediaGridItem = R.layout.picker_item_media_grid;
        public static final int activity_crop = R.layout.picker_activity_crop;
    }

    /**
     * Despite its name, this holder mixes kinds: toolbar_back_color and toolbar_icon_color are
     * R.color entries, while back_icon and toolbar_back are both the same R.string entry.
     */
    public static final class PickerString {
        public static final int back_icon = R.string.icon_back;
        public static final int toolbar_back = R.string.icon_back;
        public static final int toolbar_back_color = R.color.picker_toolbar_icon;
        public static final int toolbar_icon_color = R.color.picker_toolbar_icon;
        public static final int edit_next_step_count = R.string.picker_edit_next_step_count;
        public static final int default_album_name = R.string.picker_default_album_name;
        public static final int videoTooShort = R.string.picker_video_too_short;
        public static final int videoTooLong = R.string.picker_video_too_long;
    }

    /**
     * grid_spacing and gridSpacing are two names for the same dimension.
     */
    public static final class PickerDimen {
        public static final int grid_spacing = R.dimen.picker_grid_spacing;
        public static final int gridSpacing = R.dimen.picker_grid_spacing;
        public static final int albumThumbnailSize = R.dimen.picker_album_thumbnail_size;
    }

    /**
     * defaultImage and albumPlaceholder share one drawable, and ic_select_cover points at a
     * drawable named for video play.
     */
    public static final class PickerDrawable {
        public static final int ic_select_cover = R.drawable.al_ic_video_play;
        public static final int defaultImage = R.drawable.picker_default_image;
        /**
         * Two distinct drawables, named for an enabled and a disabled capture state.
         */
        public static final int captureEnabled = R.drawable.picker_capture;
        public static final int captureDisabled = R.drawable.picker_capture_disabled;
        public static final int albumPlaceholder = R.drawable.picker_default_image;
    }

    /**
     * The lowercase class name keeps the same shape as R.string, so call sites read
     * PickerResources.string.all_images.
     */
    public static final class string {
        public static final int all_images = R.string.picker_all_images;
    }
}
