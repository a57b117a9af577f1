/*
 * Groups the select-date dialog's layout, view, style and string ids.
 */
package res;

import com.velbevio.crush.R;

/**
 * Resource ids of the select-date dialog, as it names them.
 */
public final class Res {
    /**
     * These come from the imported R, which takes precedence over this package's own R.
     */
    public static final class LayoutRes {
        public static final int dialog_select_date = R.layout.dialog_select_date;
        public static final int item_date_wheel = R.layout.item_date_wheel;
    }

    /**
     * Six view ids, each equal to the imported R.id field of the same name.
     */
    public static final class IdRes {
        public static final int wv_year = R.id.wv_year;
        public static final int wv_month = R.id.wv_month;
        public static final int wv_day = R.id.wv_day;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_sure = R.id.tv_sure;
        public static final int tv_item = R.id.tv_item;
    }

    public static final class StyleRes {
        public static final int bottom_dialog_anim = R.style.bottom_dialog_anim;
    }

    /**
     * A string id, not text; resolve it with getString.
     */
    public static final class StringRes {
        public static final int least_age_tip = R.string.least_age_tip;
    }
}
