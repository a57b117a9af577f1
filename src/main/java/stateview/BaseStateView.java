package stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvatra.android.statemanager.StateLayout;

import state.StateData;

/**
 * One state of a {@link StateLayout}: a view made from {@link #getLayoutId()} the first time it
 * shows, bound to the state's data.
 */
public abstract class BaseStateView {

    protected Context context;
    protected View rootView;
    protected StateLayout.StateEventListener listener;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    public abstract String getStateName();

    /** The state's view, inflated into {@code parent} on first use. */
    public View getView(ViewGroup parent) {
        context = parent.getContext();
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            initViews(rootView);
        }
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    public void setListener(StateLayout.StateEventListener listener) {
        this.listener = listener;
    }

    public void bindData(StateData data) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public static class BaseStateParams extends StateData {

        @Override
        public String getStateName() {
            return "";
        }
    }
}
