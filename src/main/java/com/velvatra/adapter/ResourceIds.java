/*
 * Collects adapter view ids and layout ids as int constants in two nested holder classes, so other
 * code can refer to them by these names.
 */
package com.velvatra.adapter;

public final class ResourceIds {

    public static final class IdRes {
        public static final int headerView = R.id.yp_header_view;
        public static final int footerView = R.id.yp_footer_view;
        public static final int emptyView = R.id.yp_empty_view;
    }

    public static final class LayoutRes {
        public static final int itemLayout = R.layout.yp_layout_adapter_item;

        public static final int headerLayout = R.layout.yp_layout_adapter_head_foot;
    }


}
