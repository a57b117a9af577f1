package com.velvatra.android.statemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import state.ContentState;
import state.StateData;
import stateview.BaseStateView;

/**
 * Holds a screen's states (content, loading, empty, error ...) by name and shows one at a time.
 * A state added under a name that is already there replaces the old one.
 */
public class StateLayout extends FrameLayout {

    public interface StateEventListener {
        void onEventListener(String event, View view);
    }

    private final Map<String, BaseStateView> states = new LinkedHashMap<>();
    private BaseStateView current;
    private StateEventListener stateEventListener;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A child written inside the layout is its content: the state "CoreState". */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && !states.containsKey(ContentState.NAME)) {
            addState(new ContentState(getChildAt(0)));
        }
    }

    public void addState(BaseStateView state) {
        BaseStateView old = states.put(state.getStateName(), state);
        if (old != null && old != state) {
            if (old.getRootView() != null) {
                removeView(old.getRootView());
            }
            if (current == old) {
                current = null;
            }
        }
        state.setListener(stateEventListener);
    }

    public BaseStateView getState(String name) {
        return states.get(name);
    }

    public String getCurrentStateName() {
        return current == null ? null : current.getStateName();
    }

    public void setStateEventListener(StateEventListener listener) {
        this.stateEventListener = listener;
        for (BaseStateView state : states.values()) {
            state.setListener(listener);
        }
    }

    /** Shows the state of this name; an unknown name changes nothing. */
    public boolean showState(String name) {
        BaseStateView state = states.get(name);
        if (state == null) {
            return false;
        }
        View view = state.getView(this);
        if (view.getParent() == null) {
            addView(view);
        }
        for (BaseStateView other : states.values()) {
            if (other != state && other.getRootView() != null) {
                other.getRootView().setVisibility(GONE);
            }
        }
        view.setVisibility(VISIBLE);
        if (current != state) {
            if (current != null) {
                current.onHide();
            }
            current = state;
            state.onShow();
        }
        return true;
    }

    public boolean showStateByKey(String name) {
        return showState(name);
    }

    /** Shows the state that the data names and binds the data to it. */
    public boolean showState(StateData data) {
        if (!showState(data.getStateName())) {
            return false;
        }
        current.bindData(data);
        return true;
    }
}
