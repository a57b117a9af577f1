/*
 * EmptyState whose only override points its layout at TimelineResources' state_empty.
 */
package ui.base;

import com.bx.timeline.TimelineResources;
import ui.state.EmptyState;

public class TimelineEmptyState extends EmptyState {

    @Override
    protected int getLayoutId() {
        return TimelineResources.LayoutRes.state_empty;
    }
}
