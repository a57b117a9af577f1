package doric.download;

/**
 * The layouts and view ids of the script component browser (jsbrowse): the browse list with its
 * search field, its header and version rows, and the line-by-line viewer of one component.
 */
public final class ViewIds {

    public static final class SectionViewTypes {
        public static final int jsBrowseLayout = R.layout.briralio_js_browse;
        public static final int jsEditLayout = R.layout.briralio_js_edit;
        public static final int itemLayout = R.layout.briralio_js_browse_item;
        public static final int headerLayout = R.layout.briralio_js_browse_header;
        public static final int lineItemLayout = R.layout.briralio_js_line_item;
    }

    public static final class ItemViewIds {
        public static final int headerText = R.id.briralio_js_header_text;
        public static final int versionText = R.id.briralio_js_version_text;
        public static final int usageText = R.id.briralio_js_usage_text;
        public static final int text = R.id.briralio_js_line_text;
    }
}
