/*
 * Wraps a view the screen already has as the state named "CoreState"; since its root is set up
 * front, getView never inflates, so getLayoutId's 0 is never used.
 */
package state;

import android.view.View;

import stateview.BaseStateView;

/**
 * The screen's own content, kept as the state named "CoreState".
 */
public class ContentState extends BaseStateView {

    public static final String NAME = "CoreState";

    public ContentState(View contentView) {
        this.rootView = contentView;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public String getStateName() {
        return NAME;
    }
}
