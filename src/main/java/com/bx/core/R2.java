/*
 * Gives the core widgets their resource ids under the names their code uses, and each constant
 * reads its id from the app's R class. Some names alias one resource: StringRes holds
 * recordStartFailed and record_start_failed for the same string. Several ids in the lowercase id
 * class are the same R ids that the album's ResourceIds.id lists. Renaming a resource in R
 * therefore means updating every alias that points at it.
 */
package com.bx.core;

import com.velbevio.crush.R;

/**
 * Resource ids of the core widgets (voice record and play, lists, dialogs, text fields), named
 * as the widgets use them.
 */
public final class R2 {
    /**
     * bxThemeColor is a theme attribute, not a color, so its value must be resolved against the
     * current theme.
     */
    public static final class Attr {
        public static final int themeColor = R.attr.bxThemeColor;
    }

    /**
     * Arrays and indexes go in pairs: the FilterEditText_ indexes read into the FilterEditText
     * array, and the ViewGodCategory_ indexes into ViewGodCategory, because obtainStyledAttributes
     * returns values in the array's order. The short names here drop the filter and category
     * prefixes that the attributes carry in R.
     */
    public static final class AttrStyleables {
        public static final int[] FilterEditText = R.styleable.FilterEditText;
        public static final int FilterEditText_maxLength = R.styleable.FilterEditText_filterMaxLength;
        public static final int FilterEditText_allowSpace = R.styleable.FilterEditText_filterAllowSpace;
        public static final int FilterEditText_allowChinese = R.styleable.FilterEditText_filterAllowChinese;
        public static final int[] ViewGodCategory = R.styleable.ViewGodCategory;
        public static final int ViewGodCategory_itemWidth = R.styleable.ViewGodCategory_categoryItemWidth;
        public static final int ViewGodCategory_itemHeight = R.styleable.ViewGodCategory_categoryItemHeight;
    }

    public static final class ColorRes {
        public static final int text_default = R.color.bx_text_default;
    }

    public static final class DimenIds {
        public static final int categoryIconSize = R.dimen.bx_category_icon_size;
    }

    /**
     * The bg_item_ backgrounds come in top, middle, bottom and single forms, and
     * audioPlaying/audioStopped and playBackground/playingBackground pair two states of the same
     * control.
     */
    public static final class DrawableIds {
        public static final int audioPlaying = R.drawable.bx_audio_playing;
        public static final int audioStopped = R.drawable.bx_audio_stopped;
        public static final int bg_item_bottom = R.drawable.bx_bg_item_bottom;
        public static final int bg_item_middle = R.drawable.bx_bg_item_middle;
        public static final int bg_item_single = R.drawable.bx_bg_item_single;
        public static final int bg_item_top = R.drawable.bx_bg_item_top;
        public static final int clearInput = R.drawable.bx_clear_input;
        public static final int dialogBackground = R.drawable.bx_dialog_background;
        public static final int divider_line = R.drawable.bx_divider_line;
        public static final int iconBlueV = R.drawable.bx_icon_blue_v;
        public static final int iconOnline = R.drawable.bx_icon_online;
        public static final int playBackground = R.drawable.bx_play_background;
        public static final int playingBackground = R.drawable.bx_playing_background;
        public static final int voiceDefault = R.drawable.bx_voice_default;
        public static final int voiceDefaultImage = R.drawable.bx_voice_default_image;
    }

    /**
     * View ids shared by the core widgets' layouts; snake_case and camelCase names are both kept
     * as R spells them.
     */
    public static final class IdRes {
        public static final int arrowView = R.id.arrowView;
        public static final int cancelButton = R.id.cancelButton;
        public static final int durationHintText = R.id.durationHintText;
        public static final int durationText = R.id.durationText;
        public static final int hintText = R.id.hintText;
        public static final int itemText = R.id.itemText;
        public static final int loadingView = R.id.loadingView;
        public static final int playButton = R.id.playButton;
        public static final int playStateIcon = R.id.playStateIcon;
        public static final int progressBar = R.id.progressBar;
        public static final int recordButton = R.id.recordButton;
        public static final int recycler_view = R.id.recycler_view;
        public static final int submitButton = R.id.submitButton;
        public static final int timerText = R.id.timerText;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_item = R.id.tv_item;
        public static final int voiceIcon = R.id.voiceIcon;
    }

    /**
     * Layouts of the audio play view, the voice record dialog, the list dialog and its items, and
     * the refresh header.
     */
    public static final class LayoutRes {
        public static final int audioPlayView = R.layout.bx_audio_play_view;
        public static final int dialogVoiceRecord = R.layout.bx_dialog_voice_record;
        public static final int dialog_list = R.layout.bx_dialog_list;
        public static final int itemStringList = R.layout.bx_item_string_list;
        public static final int item_dialog_list = R.layout.bx_item_dialog_list;
        public static final int refreshHeader = R.layout.bx_refresh_header;
    }

    /**
     * recordStartFailed and record_start_failed are the same R string under two names, so either
     * spelling shows the same text.
     */
    public static final class StringRes {
        public static final int maxDurationHint = R.string.bx_max_duration_hint;
        public static final int recordStartFailed = R.string.bx_record_start_failed;
        public static final int record_start_failed = R.string.bx_record_start_failed;
        public static final int record_too_short = R.string.bx_record_too_short;
    }

    /**
     * Dialog themes and window animations; CommonDialog is the same style that the album's
     * ResourceIds.style.dialogTheme uses.
     */
    public static final class StyleRes {
        public static final int BottomDialog = R.style.BxBottomDialog;
        public static final int BottomDialogAnimation = R.style.BxBottomDialogAnimation;
        public static final int CommonDialog = R.style.BxCommonDialog;
        public static final int dialogAnimation = R.style.BxDialogAnimation;
    }

    /**
     * A second id group next to IdRes. ivClose, ivDownload, ivPreview, llBottom, ptvPage,
     * rightText and svpPager are the same R ids that ResourceIds.id holds.
     */
    public static final class id {
        public static final int avrView = R.id.avrView;
        public static final int bxgDurationAndAction = R.id.bxgDurationAndAction;
        public static final int fakeCancelBtn = R.id.fakeCancelBtn;
        public static final int fakeSubmitBtn = R.id.fakeSubmitBtn;
        public static final int ivCancel = R.id.ivCancel;
        public static final int ivClose = R.id.ivClose;
        public static final int ivDownload = R.id.ivDownload;
        public static final int ivPreview = R.id.ivPreview;
        public static final int ivSubmit = R.id.ivSubmit;
        public static final int llBottom = R.id.llBottom;
        public static final int ptvPage = R.id.ptvPage;
        public static final int rightText = R.id.rightText;
        public static final int svpPager = R.id.svpPager;
    }

    /**
     * The voice record group view's layout sits in this lowercase layout class, apart from the
     * layouts in LayoutRes.
     */
    public static final class layout {
        public static final int view_bx_voice_record_group = R.layout.view_bx_voice_record_group;
    }
}
