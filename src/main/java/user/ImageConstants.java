package user;

/**
 * Resource ids of the shared dialog widgets under the names their code uses.
 */
public final class ImageConstants {
    private ImageConstants() {
    }

    public static final class layouts {
        public static final int dialogUtils = R.layout.dialog_utils;
    }

    public static final class ids {
        public static final int dialogContainer = R.id.dialog_container;
        public static final int dialogTitle = R.id.dialog_title;
        public static final int dialogMessage = R.id.dialog_message;
        public static final int primaryButton = R.id.dialog_primary_button;
        public static final int secondaryButton = R.id.dialog_secondary_button;
    }

    public static final class styles {
        public static final int dialogStyle = R.style.BxCommonDialog;
        public static final int windowAnimation = R.style.BxDialogAnimation;
    }
}
