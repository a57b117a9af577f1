package app.alrilix;

import com.velbevio.crush.R;

public final class PickerResources {

    public static final class Id {
        public static final int resourceId;

        static {
            // Assigned in a static block, so it is not a compile-time constant and is not inlined
            // into callers.
            resourceId = 2131363235;
        }
    }

    /** Views of the publish picker's video screens (crop, cover, preview). */
    public static final class PickerId {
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
    }

    public static final class PickerLayout {
        public static final int activityVideoCrop = R.layout.picker_activity_video_crop;
        public static final int activity_video_cover = R.layout.picker_activity_video_cover;
        public static final int activity_video_edit = R.layout.picker_activity_video_edit;
        public static final int itemVideoThumbnail = R.layout.picker_item_video_thumbnail;
        public static final int item_video_thumbnail = R.layout.picker_item_video_thumbnail;
        public static final int layout_toolbar_done = R.layout.picker_layout_toolbar_done;
        public static final int itemSelectedImage = R.layout.picker_item_selected_image;
        public static final int itemPreview = R.layout.picker_item_preview;
    }

    public static final class PickerString {
        public static final int back_icon = R.string.icon_back;
        public static final int toolbar_back = R.string.icon_back;
        public static final int toolbar_back_color = R.color.picker_toolbar_icon;
        public static final int toolbar_icon_color = R.color.picker_toolbar_icon;
    }

    public static final class PickerDrawable {
        public static final int ic_select_cover = R.drawable.al_ic_video_play;
        public static final int defaultImage = R.drawable.picker_default_image;
    }

    public static final class string {
        public static final int all_images = R.string.picker_all_images;
    }
}
