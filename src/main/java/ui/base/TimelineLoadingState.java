/*
 * LoadingState whose only override points its layout at TimelineResources' state_loading.
 */
package ui.base;

import com.bx.timeline.TimelineResources;
import ui.state.LoadingState;

public class TimelineLoadingState extends LoadingState {

    @Override
    protected int getLayoutId() {
        return TimelineResources.LayoutRes.state_loading;
    }
}
