/*
 * NetErrorState whose only override points its layout at TimelineResources' state_error.
 */
package ui.base;

import com.bx.timeline.TimelineResources;
import ui.state.NetErrorState;

public class TimelineErrorState extends NetErrorState {
    @Override
    protected int getLayoutId() {
        return TimelineResources.LayoutRes.state_error;
    }
}
