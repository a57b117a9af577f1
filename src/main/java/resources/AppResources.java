/*
 * Maps the lux kit's resource ids onto constants in nested holders, one holder per kind of
 * resource or per screen group. Code reads a layout, view, string, style, font, color, attr or
 * styleable index here instead of from R directly. Several holders belong to the H5 page and the
 * debug menu, not to the kit's base screens. Some pairs of holders differ only by case (Id and id,
 * Color2 and color), and Java keeps them apart, so callers must use the exact case.
 */
package resources;

import resources.R;

/**
 * Resource ids of the lux kit (base screens, toasts, dialog themes, fonts).
 */
public final class AppResources {

    /**
     * Private, so the class only groups the nested holders and is never instantiated.
     */
    private AppResources() {
    }

    /**
     * Layouts of the filter tag row and the base content screen, plus the H5 page and its loading
     * view, whose views are in ButtonIds.
     */
    public static final class Layout2 {
        public static final int item_filter_tag = R.layout.lux_item_filter_tag;
        public static final int baseContent = R.layout.lux_base_content;
        /**
         * These two map to h5_ layouts rather than lux_ ones.
         */
        public static final int pageLayout = R.layout.h5_page;
        public static final int loadingLayout = R.layout.h5_loading;
    }

    /**
     * View ids inside the filter tag row and the base content screen, with its state container and
     * toolbar.
     */
    public static final class Id {
        public static final int fl_tag_root = R.id.fl_tag_root;
        public static final int tag_button = R.id.tag_button;
        public static final int stateContainer = R.id.stateContainer;
        public static final int luxToolbar = R.id.luxToolbar;
    }

    /**
     * Fallback texts for a plain toast and an error toast.
     */
    public static final class ToastStrings {
        public static final int toastDefaultText = R.string.lux_toast_default_text;
        public static final int errorDefaultText = R.string.lux_toast_error_text;
    }

    /**
     * Dialog themes: a base style, one style per placement (default, bottom, center, top,
     * fullscreen), and the bottom sheet animation.
     */
    public static final class StyleRes {
        public static final int dialogBase = R.style.LuxDialogBase;
        public static final int dialogDefault = R.style.LuxDialogDefault;
        public static final int dialogBottom = R.style.LuxDialogBottom;
        public static final int dialogCenter = R.style.LuxDialogCenter;
        public static final int dialogTop = R.style.LuxDialogTop;
        public static final int dialogFullscreen = R.style.LuxDialogFullscreen;
        public static final int bottomAnim = R.style.LuxBottomAnim;
    }

    /**
     * Font resources as loaded by name.
     */
    public static final class Fonts {
        public static final int dinAlternateBold = R.font.lux_din_alternate_bold;
        public static final int gilroyBold = R.font.lux_gilroy_bold;
        public static final int gilroyExtraBoldItalic = R.font.lux_gilroy_extra_bold_italic;
        public static final int gilroyMedium = R.font.lux_gilroy_medium;
        public static final int gilroyRegular = R.font.lux_gilroy_regular;
    }

    /** Views of the H5 page and its loading view. */
    public static final class ButtonIds {
        /**
         * The field names here do not follow the resource names, so refer to the field, not the
         * resource, when searching.
         */
        public static final int stateLayout = R.id.h5_state_layout;
        public static final int titleBar = R.id.h5_title_bar;
        public static final int refreshLayout = R.id.smart_refresh;
        public static final int webContainer = R.id.h5_web_container;
        public static final int loadingImage = R.id.h5_loading_image;
        /**
         * The field name and the resource name differ; look the view up through this field.
         */
        public static final int doricPanel = R.id.h5_briralio_panel;
    }

    /**
     * Background color of the H5 page.
     */
    public static final class Colors {
        public static final int background = R.color.h5_background;
    }

    /**
     * Drawable shown by the H5 loading view.
     */
    public static final class Drawables {
        public static final int loading = R.drawable.h5_loading;
    }

    /**
     * Text shown when the audio recording permission is refused.
     */
    public static final class Strings {
        public static final int recordAudioDenied = R.string.h5_record_audio_denied;
    }

    /**
     * The attr is only used to test whether the current theme is an AppCompat one.
     */
    public static final class Attr {
        /** An attr every AppCompat theme sets (what the design widgets check for). */
        public static final int appCompatThemeAttr = R.attr.colorPrimary;
    }

    /**
     * Background and text colors of a filter tag, one pair for the selected state and one for the
     * normal state.
     */
    public static final class Color2 {
        public static final int tagSelectedBackground = R.color.lux_tag_selected_background;
        public static final int tagNormalBackground = R.color.lux_tag_normal_background;
        public static final int tagSelectedText = R.color.lux_tag_selected_text;
        public static final int tagNormalText = R.color.lux_tag_normal_text;
    }

    /**
     * The first field is the attribute array of the tag group; the rest are positions in that
     * array.
     */
    public static final class Styleable {
        /**
         * Pass this array to obtainStyledAttributes, then read each value with the index constants
         * below; an index is only valid for a TypedArray made from this array.
         */
        public static final int[] LuxFilterTagGroup = R.styleable.LuxFilterTagGroup;
        public static final int LuxFilterTagGroup_type = R.styleable.LuxFilterTagGroup_type;
        public static final int LuxFilterTagGroup_selectedColors = R.styleable.LuxFilterTagGroup_selectedColors;
        public static final int LuxFilterTagGroup_normalColors = R.styleable.LuxFilterTagGroup_normalColors;
        public static final int LuxFilterTagGroup_orientation = R.styleable.LuxFilterTagGroup_orientation;
        public static final int LuxFilterTagGroup_selectedTextColor = R.styleable.LuxFilterTagGroup_selectedTextColor;
        public static final int LuxFilterTagGroup_normalTextColor = R.styleable.LuxFilterTagGroup_normalTextColor;
        public static final int LuxFilterTagGroup_textSize = R.styleable.LuxFilterTagGroup_textSize;
        public static final int LuxFilterTagGroup_horizontalSpace = R.styleable.LuxFilterTagGroup_horizontalSpace;
        public static final int LuxFilterTagGroup_verticalSpace = R.styleable.LuxFilterTagGroup_verticalSpace;
        public static final int LuxFilterTagGroup_tagHeight = R.styleable.LuxFilterTagGroup_tagHeight;
        public static final int LuxFilterTagGroup_tagWidth = R.styleable.LuxFilterTagGroup_tagWidth;
        public static final int LuxFilterTagGroup_spanCount = R.styleable.LuxFilterTagGroup_spanCount;
        public static final int LuxFilterTagGroup_justifyContent = R.styleable.LuxFilterTagGroup_justifyContent;
    }

    /** Debug menu screens. */
    public static final class layout {
        /**
         * Layouts of the debug menu: environment switch, request list and its row, mock page, and
         * request viewer.
         */
        public static final int switchApiEnv = R.layout.debug_switch_api_env;
        public static final int requestList = R.layout.debug_request_list;
        public static final int requestListItem = R.layout.debug_request_list_item;
        public static final int mock = R.layout.debug_mock;
        public static final int requestViewer = R.layout.debug_request_viewer;
    }

    /**
     * The dev, uat and pro buttons pick the API environment; the rest are the views of the request
     * list, its rows, the mock page and the request viewer.
     */
    public static final class id {
        public static final int devButton = R.id.debugDevButton;
        public static final int uatButton = R.id.debugUatButton;
        public static final int proButton = R.id.debugProButton;
        public static final int clearButton = R.id.debugClearButton;
        public static final int requestRecycler = R.id.debugRequestRecycler;
        public static final int itemUrl = R.id.debugItemUrl;
        public static final int itemCode = R.id.debugItemCode;
        public static final int itemDelay = R.id.debugItemDelay;
        public static final int mockUrlText = R.id.mockUrlText;
        public static final int mockStatusText = R.id.mockStatusText;
        public static final int urlText = R.id.debugUrlText;
        public static final int headerText = R.id.debugHeaderText;
        public static final int requestJson = R.id.debugRequestJson;
        public static final int responseJson = R.id.debugResponseJson;
    }

    /**
     * Colors that mark a request status as successful or failed.
     */
    public static final class color {
        public static final int statusOk = R.color.debug_status_ok;
        public static final int statusError = R.color.debug_status_error;
    }
}
