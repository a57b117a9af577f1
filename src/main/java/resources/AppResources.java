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
    }

    public static final class Fonts {
        public static final int dinAlternateBold = R.font.lux_din_alternate_bold;
        public static final int gilroyBold = R.font.lux_gilroy_bold;
        public static final int gilroyExtraBoldItalic = R.font.lux_gilroy_extra_bold_italic;
        public static final int gilroyMedium = R.font.lux_gilroy_medium;
        public static final int gilroyRegular = R.font.lux_gilroy_regular;
    }
}
