/*
 * Fragment base that adds the Timeline loading, empty and error states to the StateLayout from
 * getStateLayout. It shows states by name or by StateData and does nothing when there is no
 * layout. On resume it calls onResumeTimeout if more than 30 minutes have passed since
 * markResumeTime or the last timeout.
 */
package ui.base;

import android.os.SystemClock;

import com.velvatra.android.statemanager.StateLayout;
import com.velvatra.lux.base.BaseFragment;

import state.StateData;

public abstract class BaseStateFragment extends BaseFragment implements StateProvider {


    private long lastResumeTime;

    public void markResumeTime() {
        lastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void initView() {
        super.initView();
        // StateProvider's default getStateLayout returns null, so the states are added only when a
        // subclass supplies a layout.
        StateLayout stateLayout = getStateLayout();
        if (stateLayout != null) {
            // 添加自定义的 状态样式
            stateLayout.addState(new TimelineLoadingState());
            stateLayout.addState(new TimelineEmptyState());
            stateLayout.addState(new TimelineErrorState());

        }

    }

    @Override
    public boolean needToolBar() {
        return false;
    }

    @Override
    public boolean needStateLayout() {
        return false;
    }

    @Override
    public void showStatus(String status) {
        StateLayout stateLayout = getStateLayout();
        if (stateLayout != null) {
            stateLayout.showState(status);
        }
    }

    @Override
    public void showStatus(StateData stateData) {
        StateLayout stateLayout = getStateLayout();
        if (stateLayout != null) {
            stateLayout.showState(stateData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Zero means markResumeTime has never been called, so no timeout fires.
        if (lastResumeTime > 0) {
            long now = SystemClock.elapsedRealtime();

            // 距上次标记超过30分钟时回调
            if (now - lastResumeTime > 1000 * 60 * 30) {
                onResumeTimeout();
                // Restarting from now makes the next timeout wait another full 1,800,000 ms.
                lastResumeTime = now;
            }

        }
    }

    public abstract void onResumeTimeout();
}
