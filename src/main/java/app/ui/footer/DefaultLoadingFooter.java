/*
 * Default footer: maps the layout and the progress, end and error view ids of LoadingFooterState
 * to the load_more footer resources.
 */
package app.ui.footer;

import loadmore.R;

public final class DefaultLoadingFooter extends LoadingFooterState {

    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more_footer;
    }

    @Override
    protected int getProgressViewId() {
        return R.id.load_more_progress_view;
    }

    @Override
    protected int getTheEndViewId() {
        return R.id.load_more_the_end_view;
    }

    @Override
    protected int getErrorViewId() {
        return R.id.load_more_error_view;
    }
}
