/*
 * Collects the resource ids of the share panel into nested holders of static constants, so its
 * code refers to them in one place. Each constant copies the matching R value under a shorter
 * name, grouped by layouts, view ids and colors.
 */
package res;

/**
 * Resource ids of the share panel (ShareBottomSheetDialog).
 */
public final class ResourceIds {

    /**
     * Private, so the class is only a namespace for the nested holders and is never instantiated.
     */
    private ResourceIds() {
    }

    /**
     * The panel's own layout and the row layouts of its three lists: user, three-part and config.
     */
    public static final class LayoutIds {
        public static final int dialog_share = R.layout.dialog_share;
        public static final int item_share_user = R.layout.item_share_user;
        public static final int item_share_threepart = R.layout.item_share_threepart;
        public static final int item_share_config = R.layout.item_share_config;
    }

    /**
     * Views of the panel layout first, then the views shared by its list rows.
     */
    public static final class ViewIds {
        public static final int tv_title = R.id.tv_title;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int ll_container = R.id.ll_container;
        public static final int divider_user = R.id.divider_user;
        public static final int divider_config = R.id.divider_config;
        public static final int list_user = R.id.list_user;
        public static final int list_threepart = R.id.list_threepart;
        public static final int list_config = R.id.list_config;
        public static final int iv_icon = R.id.iv_icon;
        public static final int tv_name = R.id.tv_name;
        public static final int online_point = R.id.online_point;
        public static final int badge_view = R.id.badge_view;
    }

    /**
     * Despite the holder's name, every entry is an R.color value with a share_ prefix; it has no
     * dimension ids.
     */
    public static final class ColorDimenIds {
        public static final int title_color = R.color.share_title_color;
        public static final int text_color = R.color.share_text_color;
        public static final int shape_color = R.color.share_shape_color;
        public static final int button_color = R.color.share_button_color;
        public static final int divider_color = R.color.share_divider_color;
        public static final int dialog_parent_background = R.color.share_dialog_parent_background;
    }
}
