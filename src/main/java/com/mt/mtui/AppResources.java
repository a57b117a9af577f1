/*
 * Gathers the resource ids of the mtui widgets (gender and age tag, no-more-data footer, chat and
 * follow item, dialogs, progress views, refresh frames) and of the lux state views for empty,
 * loading and net error. Each field passes on one R id under the name the widget code uses.
 * Styleable also passes on attribute arrays together with their indices.
 */
package com.mt.mtui;

import com.mt.mtui.R;

/**
 * Resource ids of the mtui widgets and the lux state views.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Layout ids. The mtui_ entries are widget layouts, and the lux_state_ entries are the three
     * state screens.
     */
    public static final class Layout2 {
        public static final int genderAgeView = R.layout.mtui_gender_age_view;
        public static final int view_no_more_data = R.layout.mtui_view_no_more_data;
        public static final int view_chat_follow = R.layout.mtui_view_chat_follow;
        public static final int emptyStateLayout = R.layout.lux_state_empty;
        public static final int loadingStateLayout = R.layout.lux_state_loading;
        public static final int netErrorStateLayout = R.layout.lux_state_net_error;
        /**
         * It has the same name as Style.bxDialog, but this is a layout id. Passing it where a
         * style is expected resolves to the wrong resource type.
         */
        public static final int bxDialog = R.layout.mtui_bx_dialog;
        public static final int guideDialogLayout = R.layout.guide_dialog_layout;
    }

    /**
     * View ids that the layouts above are inflated with. Each is found through findViewById on the
     * inflated root.
     */
    public static final class Id {
        public static final int genderText = R.id.genderText;
        public static final int ageText = R.id.ageText;
        public static final int tv_no_more_data = R.id.tv_no_more_data;
        public static final int follow_item = R.id.follow_item;
        public static final int chat_item = R.id.chat_item;
        /**
         * stateImage and stateText sit beside per-state containers, so one pair of ids can serve
         * more than one state layout. The net-error state instead has its own image, title,
         * message and button ids.
         */
        public static final int stateImage = R.id.stateImage;
        public static final int stateText = R.id.stateText;
        public static final int emptyContainer = R.id.emptyContainer;
        public static final int loadingContainer = R.id.loadingContainer;
        public static final int netErrorImage = R.id.netErrorImage;
        public static final int netErrorTitle = R.id.netErrorTitle;
        public static final int netErrorMessage = R.id.netErrorMessage;
        public static final int netErrorButton = R.id.netErrorButton;
        public static final int netErrorContainer = R.id.netErrorContainer;
        public static final int dialogTitle = R.id.dialogTitle;
        public static final int dialogContent = R.id.dialogContent;
        public static final int negativeButton = R.id.negativeButton;
        public static final int positiveButton = R.id.positiveButton;
        public static final int buttonDivider = R.id.buttonDivider;
        public static final int buttonBar = R.id.buttonBar;
        public static final int bottomDivider = R.id.bottomDivider;
    }

    /**
     * Drawable ids. Several fields share one drawable: both state placeholders, both progress
     * drawables, and idle with frame1 to frame13. Pointing one field at another drawable changes
     * only that field's users.
     */
    public static final class Drawable2 {
        public static final int maleBackground = R.drawable.mtui_gender_male_bg;
        public static final int femaleBackground = R.drawable.mtui_gender_female_bg;
        public static final int bx_switch_track = R.drawable.mtui_switch_track;
        public static final int defaultEmptyImage = R.drawable.lux_state_placeholder;
        public static final int defaultNetErrorImage = R.drawable.lux_state_placeholder;
        public static final int bx_progress_default = R.drawable.mtui_progress;
        public static final int bx_progress_secondary = R.drawable.mtui_progress;
        /**
         * Refresh drawables: idle before a pull, loading while refreshing, and frame1 to frame13
         * in between.
         */
        public static final int idle = R.drawable.mtui_refresh_frame;
        public static final int loading = R.drawable.mtui_refresh_loading;
        /**
         * Resource ids are not consecutive by rule. A frame number therefore has to be mapped
         * through these fields, not added to frame1.
         */
        public static final int frame1 = R.drawable.mtui_refresh_frame;
        public static final int frame2 = R.drawable.mtui_refresh_frame;
        public static final int frame3 = R.drawable.mtui_refresh_frame;
        public static final int frame4 = R.drawable.mtui_refresh_frame;
        public static final int frame5 = R.drawable.mtui_refresh_frame;
        public static final int frame6 = R.drawable.mtui_refresh_frame;
        public static final int frame7 = R.drawable.mtui_refresh_frame;
        public static final int frame8 = R.drawable.mtui_refresh_frame;
        public static final int frame9 = R.drawable.mtui_refresh_frame;
        public static final int frame10 = R.drawable.mtui_refresh_frame;
        public static final int frame11 = R.drawable.mtui_refresh_frame;
        public static final int frame12 = R.drawable.mtui_refresh_frame;
        public static final int frame13 = R.drawable.mtui_refresh_frame;
    }

    /**
     * String ids for the gender labels, single digits, an icon-font glyph and the state and dialog
     * defaults.
     */
    public static final class Strings {
        public static final int maleText = R.string.mtui_gender_male;
        public static final int femaleText = R.string.mtui_gender_female;
        /**
         * Ten separate ids, one per digit. As with the frames, map digit n through digitN rather
         * than adding n to digit0.
         */
        public static final int digit0 = R.string.mtui_digit_0;
        public static final int digit1 = R.string.mtui_digit_1;
        public static final int digit2 = R.string.mtui_digit_2;
        public static final int digit3 = R.string.mtui_digit_3;
        public static final int digit4 = R.string.mtui_digit_4;
        public static final int digit5 = R.string.mtui_digit_5;
        public static final int digit6 = R.string.mtui_digit_6;
        public static final int digit7 = R.string.mtui_digit_7;
        public static final int digit8 = R.string.mtui_digit_8;
        public static final int digit9 = R.string.mtui_digit_9;
        /**
         * The string for the chat icon glyph.
         */
        public static final int icon_chat = R.string.mtui_icon_chat;
        /**
         * Default texts that the state views and dialogs fall back on, with defaultPositiveText as
         * a confirm label.
         */
        public static final int defaultEmptyText = R.string.lux_state_empty_text;
        public static final int defaultLoadingText = R.string.lux_state_loading_text;
        public static final int defaultNetErrorTitle = R.string.lux_state_net_error_title;
        public static final int defaultNetErrorMessage = R.string.lux_state_net_error_message;
        public static final int defaultPositiveText = R.string.lux_default_confirm;
    }

    /**
     * Theme style ids for the dialogs and the default progress view.
     */
    public static final class Style {
        public static final int bxDialog = R.style.bxDialog;
        public static final int guideDialog = R.style.guideDialog;
        public static final int DefaultBxProgressView = R.style.DefaultBxProgressView;
    }

    /**
     * Attribute arrays for obtainStyledAttributes, each followed by its index constants. An index
     * is only meaningful in the TypedArray obtained with its own array. For example,
     * BxProgressView_progressColor and BxCircleProgressView_progressColor are separate indices,
     * not interchangeable ones.
     */
    public static final class Styleable {
        /**
         * The int[] fields point to R's own arrays, not copies, so nothing may write into them.
         */
        public static final int[] BxNoMoreDataView = R.styleable.BxNoMoreDataView;
        public static final int BxNoMoreDataView_noMoreContent = R.styleable.BxNoMoreDataView_noMoreContent;
        public static final int BxNoMoreDataView_noMoreTextColor = R.styleable.BxNoMoreDataView_noMoreTextColor;
        public static final int BxNoMoreDataView_noMoreMargin = R.styleable.BxNoMoreDataView_noMoreMargin;
        public static final int BxNoMoreDataView_noMoreWidth = R.styleable.BxNoMoreDataView_noMoreWidth;
        public static final int[] ChatFollowView = R.styleable.ChatFollowView;
        public static final int ChatFollowView_followedWidth = R.styleable.ChatFollowView_followedWidth;
        public static final int ChatFollowView_normalTextSize = R.styleable.ChatFollowView_normalTextSize;
        public static final int ChatFollowView_followedTextSize = R.styleable.ChatFollowView_followedTextSize;
        public static final int ChatFollowView_itemMargin = R.styleable.ChatFollowView_itemMargin;
        public static final int[] DrawableTextView = R.styleable.DrawableTextView;
        public static final int DrawableTextView_drawableSrc = R.styleable.DrawableTextView_drawableSrc;
        public static final int DrawableTextView_drawableWidth = R.styleable.DrawableTextView_drawableWidth;
        public static final int DrawableTextView_drawableHeight = R.styleable.DrawableTextView_drawableHeight;
        public static final int DrawableTextView_drawablePosition = R.styleable.DrawableTextView_drawablePosition;
        public static final int[] WithoutPaddingTextView = R.styleable.WithoutPaddingTextView;
        public static final int WithoutPaddingTextView_centerText = R.styleable.WithoutPaddingTextView_centerText;
        /**
         * BxProgressBar reads only progressType from this array.
         */
        public static final int[] BxProgressBar = R.styleable.BxProgressBar;
        public static final int BxProgressBar_progressType = R.styleable.BxProgressBar_progressType;
        public static final int[] BxCircleProgressView = R.styleable.BxCircleProgressView;
        public static final int BxCircleProgressView_progressColor = R.styleable.BxCircleProgressView_progressColor;
        public static final int BxCircleProgressView_backgroundColor = R.styleable.BxCircleProgressView_backgroundColor;
        public static final int BxCircleProgressView_progressWidth = R.styleable.BxCircleProgressView_progressWidth;
        public static final int BxCircleProgressView_backgroundWidth = R.styleable.BxCircleProgressView_backgroundWidth;
        public static final int[] BxFlashTextView = R.styleable.BxFlashTextView;
        public static final int BxFlashTextView_flashColor = R.styleable.BxFlashTextView_flashColor;
        public static final int BxFlashTextView_flashWidth = R.styleable.BxFlashTextView_flashWidth;
        public static final int BxFlashTextView_flashSpeed = R.styleable.BxFlashTextView_flashSpeed;
        public static final int[] BxProgressView = R.styleable.BxProgressView;
        public static final int BxProgressView_progressColor = R.styleable.BxProgressView_progressColor;
        public static final int BxProgressView_trackColor = R.styleable.BxProgressView_trackColor;
        public static final int BxProgressView_strokeWidth = R.styleable.BxProgressView_strokeWidth;
        public static final int BxProgressView_textColor = R.styleable.BxProgressView_textColor;
        public static final int BxProgressView_textSize = R.styleable.BxProgressView_textSize;
    }

    /**
     * Color ids split into two classes: Colors for highlight and track, Color2 for gender, footer
     * text and progress.
     */
    public static final class Colors {
        public static final int highlight = R.color.mtui_highlight;
        public static final int track = R.color.mtui_track;
    }

    /**
     * The gender colors pair with Drawable2.maleBackground and femaleBackground and with
     * Strings.maleText and femaleText.
     */
    public static final class Color2 {
        public static final int maleColor = R.color.mtui_gender_male;
        public static final int femaleColor = R.color.mtui_gender_female;
        public static final int no_more_data_text = R.color.mtui_no_more_data_text;
        public static final int progressBackground = R.color.mtui_progress_background;
        public static final int progressColor = R.color.mtui_progress_color;
        public static final int progressTrack = R.color.mtui_progress_track;
    }

    /**
     * A dimension id; getDimensionPixelSize turns it into pixels for the progress text.
     */
    public static final class Dimen {
        public static final int progressTextSize = R.dimen.mtui_progress_text_size;
    }
}
