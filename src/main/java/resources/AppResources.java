package resources;

import resources.R;

/**
 * Resource ids of the lux kit (base screens, toasts, dialog themes, fonts).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Layout2 {
        public static final int baseContent = R.layout.lux_base_content;
        public static final int pageLayout = R.layout.h5_page;
        public static final int loadingLayout = R.layout.h5_loading;
    }

    public static final class Id {
        public static final int stateContainer = R.id.stateContainer;
        public static final int luxToolbar = R.id.luxToolbar;
    }

    public static final class ToastStrings {
        public static final int toastDefaultText = R.string.lux_toast_default_text;
        public static final int errorDefaultText = R.string.lux_toast_error_text;
    }

    public static final class StyleRes {
        public static final int dialogBase = R.style.LuxDialogBase;
        public static final int dialogDefault = R.style.LuxDialogDefault;
        public static final int dialogBottom = R.style.LuxDialogBottom;
        public static final int dialogCenter = R.style.LuxDialogCenter;
        public static final int dialogTop = R.style.LuxDialogTop;
        public static final int dialogFullscreen = R.style.LuxDialogFullscreen;
        public static final int bottomAnim = R.style.LuxBottomAnim;
    }

    public static final class Fonts {
        public static final int dinAlternateBold = R.font.lux_din_alternate_bold;
        public static final int gilroyBold = R.font.lux_gilroy_bold;
        public static final int gilroyExtraBoldItalic = R.font.lux_gilroy_extra_bold_italic;
        public static final int gilroyMedium = R.font.lux_gilroy_medium;
        public static final int gilroyRegular = R.font.lux_gilroy_regular;
    }

    /** Views of the H5 page and its loading view. */
    public static final class ButtonIds {
        public static final int stateLayout = R.id.h5_state_layout;
        public static final int titleBar = R.id.h5_title_bar;
        public static final int refreshLayout = R.id.smart_refresh;
        public static final int webContainer = R.id.h5_web_container;
        public static final int loadingImage = R.id.h5_loading_image;
        public static final int briralioPanel = R.id.h5_briralio_panel;
    }

    public static final class Colors {
        public static final int background = R.color.h5_background;
    }

    public static final class Drawables {
        public static final int loading = R.drawable.h5_loading;
    }

    public static final class Strings {
        public static final int recordAudioDenied = R.string.h5_record_audio_denied;
    }

    public static final class Attr {
        /** An attr every AppCompat theme sets (what the design widgets check for). */
        public static final int appCompatThemeAttr = R.attr.colorPrimary;
    }
}
