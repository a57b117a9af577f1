/*
 * Re-exports resource ids from the repository module's R class, grouped by kind: view ids,
 * layouts, styles, a string, a default drawable and colour, and the MTAvatarView styleable. Code
 * that reads a resource through these names keeps working when the resource is renamed, as long as
 * the right-hand side here changes with it. All fields are plain int ids (or one int array), not
 * the resources themselves, so each must be resolved through a Context or Resources before use.
 */
package user;

import com.mt.repository.R;

/**
 * Resource ids of the shared dialogs (DialogUtils, MTDialog) under the names their code uses.
 */
public final class ImageConstants {
    /**
     * The class is never instantiated; it only holds the nested groups.
     */
    private ImageConstants() {
    }

    /**
     * Each field copies one R.id value under the same name.
     */
    public static final class ids {
        public static final int dialogContainer = R.id.dialogContainer;
        public static final int dialogTitle = R.id.dialogTitle;
        public static final int dialogMessage = R.id.dialogMessage;
        public static final int primaryButton = R.id.primaryButton;
        public static final int secondaryButton = R.id.secondaryButton;
        public static final int mtTitleView = R.id.mtTitleView;
        public static final int contentContainer = R.id.contentContainer;
        public static final int negativeButton = R.id.negativeButton;
        public static final int positiveButton = R.id.positiveButton;
        public static final int buttonDivider = R.id.buttonDivider;
        public static final int bottomDivider = R.id.bottomDivider;
        public static final int buttonBar = R.id.buttonBar;
    }

    /**
     * The layouts mt_dialog_utils and mt_dialog are exposed as dialogUtils and mtDialog, so code
     * refers to these names rather than the layout file names.
     */
    public static final class layouts {
        public static final int dialogUtils = R.layout.mt_dialog_utils;
        public static final int mtDialog = R.layout.mt_dialog;
    }

    /**
     * Style ids for the dialog, its window animation and its theme.
     */
    public static final class styles {
        public static final int dialogStyle = R.style.MTDialogStyle;
        public static final int windowAnimation = R.style.MTDialogWindowAnimation;
        public static final int dialogTheme = R.style.MTDialogTheme;
    }

    public static final class strings {
        /**
         * This is a string resource id, so the default positive-button text still has to be read
         * through a Context.
         */
        public static final int defaultPositiveText = R.string.mt_dialog_primary;
    }

    /** The avatar's default pictures. */
    public static final class DefaultPlaceholders {
        /**
         * A drawable id for the avatar shown when no picture is set.
         */
        public static final int defaultAvatar = R.drawable.avatar_default;
    }

    public static final class DefaultBorders {
        /**
         * A colour resource id, not a colour value, so it must be turned into a colour through
         * Resources.
         */
        public static final int avatarBorder = R.color.avatar_border;
    }

    /** MTAvatarView's attributes. */
    public static final class IconFontStyleable {
        /**
         * The styleable array is passed to obtainStyledAttributes. Each index below picks one
         * attribute out of the returned TypedArray, so the array and the indices must come from
         * the same R.
         */
        public static final int[] MTAvatarView = R.styleable.MTAvatarView;
        public static final int MTAvatarView_size = R.styleable.MTAvatarView_size;
        public static final int MTAvatarView_borderWidth = R.styleable.MTAvatarView_borderWidth;
        public static final int MTAvatarView_borderRes = R.styleable.MTAvatarView_borderRes;
        public static final int MTAvatarView_showOnlinePoint = R.styleable.MTAvatarView_showOnlinePoint;
        public static final int MTAvatarView_showStatusIcon = R.styleable.MTAvatarView_showStatusIcon;
        public static final int MTAvatarView_onlineStatus = R.styleable.MTAvatarView_onlineStatus;
        public static final int MTAvatarView_showRing = R.styleable.MTAvatarView_showRing;
        public static final int MTAvatarView_showBorder = R.styleable.MTAvatarView_showBorder;
        public static final int MTAvatarView_animDuration = R.styleable.MTAvatarView_animDuration;
        public static final int MTAvatarView_statusIconFlag = R.styleable.MTAvatarView_statusIconFlag;
        public static final int MTAvatarView_onlinePointFlag = R.styleable.MTAvatarView_onlinePointFlag;
    }
}
