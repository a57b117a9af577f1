/*
 * Collects resource ids from res.R under short grouped names, so that many screens can refer to
 * them through one class. Each nested class holds one kind: view ids, colors, drawables, styles,
 * layouts, a dimension and the label view's styleable attributes. Layout2 also holds one page
 * size, which is a count rather than an id.
 */
package res;

import res.R;

/**
 * Resource ids of the lux dialogs and list screens.
 */
public final class AppResources {

    /**
     * Only callable from inside this class; the class is used through its static members.
     */
    private AppResources() {
    }

    /**
     * View ids; each is the same int as the R.id field of the same name.
     */
    public static final class Id {
        public static final int confirm_button = R.id.confirm_button;
        public static final int cancel_button = R.id.cancel_button;
        public static final int title = R.id.title;
        public static final int message = R.id.message;
        public static final int content_container = R.id.content_container;
        public static final int content_layout = R.id.content_layout;
        public static final int button_layout = R.id.button_layout;
        public static final int close_icon = R.id.close_icon;
        public static final int image = R.id.image;
        public static final int recyclerView = R.id.recyclerView;
        public static final int refreshLayout = R.id.refreshLayout;
        public static final int stateLayout = R.id.stateLayout;
    }

    /**
     * Color resource ids, not color values; resolve them through the context before painting.
     */
    public static final class Color2 {
        public static final int message_text = R.color.lux_dialog_message_text;
        public static final int label_border = R.color.lux_label_border;
        public static final int label_text = R.color.lux_label_text;
        public static final int line = R.color.lux_line;
    }

    /** Views of the H5 container: full-screen video holder, title bar and capture screens. */
    public static final class ButtonIds {
        /**
         * Mixes container, button, wheel and item-text view ids, all from R.id.
         */
        public static final int CUSTOM_CONTAINER = R.id.h5_custom_container;
        public static final int webContainer = R.id.h5_web_container;
        public static final int rightButton = R.id.h5_right_button;
        public static final int saveButton = R.id.h5_capture_save;
        public static final int shareButton = R.id.h5_capture_share;
        public static final int closeButton = R.id.h5_capture_close;
        public static final int cancel = R.id.h5_picker_cancel;
        public static final int confirm = R.id.h5_picker_confirm;
        public static final int singleWheel = R.id.h5_single_wheel;
        public static final int wheelItemText = R.id.h5_wheel_item_text;
        public static final int provinceWheel = R.id.h5_province_wheel;
        public static final int cityWheel = R.id.h5_city_wheel;
        public static final int itemText = R.id.h5_city_item_text;
    }

    public static final class Drawables {
        public static final int DEFAULT_VIDEO_POSTER = R.drawable.h5_video_poster;
        public static final int dialogBackground = R.drawable.dialog_background;
    }

    public static final class Styles {
        public static final int dialogAnimation = R.style.LuxBottomAnim;
    }

    /** Title bar icons by NavIconMap key. */
    public static final class Ids {
        /**
         * These are drawable ids, not view ids, despite the class name.
         */
        public static final int back = R.drawable.h5_nav_back;
        public static final int close = R.drawable.h5_nav_close;
        public static final int more = R.drawable.h5_nav_more;
        public static final int help = R.drawable.h5_nav_help;
    }

    /**
     * Holds one plain number, pageSize; all its other fields are layout ids for inflation.
     */
    public static final class Layout2 {
        /** Items a list screen (BaseListFragment) asks for per page. */
        public static final int pageSize = 20;
        public static final int webViewCaptureActivity = R.layout.h5_capture_activity;
        public static final int webViewCaptureDialog = R.layout.h5_capture_dialog;
        public static final int singlePicker = R.layout.h5_single_picker;
        public static final int wheelItem = R.layout.h5_wheel_item;
        public static final int cityPicker = R.layout.h5_city_picker;
        public static final int cityItem = R.layout.h5_city_item;
    }

    /**
     * A dimension id; resolve it to pixels through the resources.
     */
    public static final class Dimen {
        public static final int label_text_size = R.dimen.lux_label_text_size;
    }

    public static final class Styleable {
        /**
         * The attribute array for obtainStyledAttributes; the LuxLabelView_ constants below are
         * indexes into the resulting TypedArray, not attribute ids.
         */
        public static final int[] LuxLabelView = R.styleable.LuxLabelView;
        public static final int LuxLabelView_labelRadius = R.styleable.LuxLabelView_labelRadius;
        public static final int LuxLabelView_borderWidth = R.styleable.LuxLabelView_borderWidth;
        public static final int LuxLabelView_borderColor = R.styleable.LuxLabelView_borderColor;
        public static final int LuxLabelView_labelTextSize = R.styleable.LuxLabelView_labelTextSize;
        public static final int LuxLabelView_labelPaddingStart = R.styleable.LuxLabelView_labelPaddingStart;
        public static final int LuxLabelView_labelPaddingEnd = R.styleable.LuxLabelView_labelPaddingEnd;
        public static final int LuxLabelView_labelBackgroundColor = R.styleable.LuxLabelView_labelBackgroundColor;
    }
}
