/*
 * Optional source of a StateLayout; by default it supplies none.
 */
package ui.base;

import com.velvatra.android.statemanager.StateLayout;

public interface StateProvider {
    default StateLayout getStateLayout() {
        return null;
    }
}
