package res;

import res.R;

/**
 * Resource ids of the lux dialogs and list screens.
 */
public final class AppResources {

    private AppResources() {
    }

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
    }

    public static final class Color2 {
        public static final int message_text = R.color.lux_dialog_message_text;
    }
}
