/*
 * Callback that RequestRecorder calls with its live list after each add or clear.
 */
package com.velvatra.debug.menu.request;

import java.util.List;

public interface RequestChangeListener {
    void notifyDataChange(List<RequestItem> items);
}
