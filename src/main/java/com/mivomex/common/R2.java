/*
 * Copies five ids from the imported R class into static final fields of a nested id class, under
 * the same names.
 */
package com.mivomex.common;

import com.velbevio.crush.R;

/**
 * View ids the common widgets bind with ButterKnife.
 */
public final class R2 {
    public static final class id {
        public static final int wv_year = R.id.wv_year;
        public static final int wv_month = R.id.wv_month;
        public static final int wv_day = R.id.wv_day;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_sure = R.id.tv_sure;
    }
}
