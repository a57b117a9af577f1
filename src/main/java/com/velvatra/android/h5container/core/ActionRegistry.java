/*
 * Collects the action names a plugin declares in its onPrepare callback, so that PluginManager can
 * iterate them and map each name to that plugin.
 */
package com.velvatra.android.h5container.core;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Plugin Action注册类
 */
public class ActionRegistry {
    /**
     * Because this is a set, adding the same action twice keeps one entry, and the iteration order
     * is unspecified.
     */
    private Set<String> actions;

    public ActionRegistry() {
        AppMethodBeat.i(86491);
        actions = new HashSet<>();
        AppMethodBeat.o(86491);
    }

    public void addAction(String action) {
        AppMethodBeat.i(86495);
        actions.add(action);
        AppMethodBeat.o(86495);
    }

    // 遍历该注册表中的Action
    public Iterator<String> getActionIterator() {
        AppMethodBeat.i(86500);
        Iterator<String> set_iterator = actions.iterator();
        AppMethodBeat.o(86500);
        return set_iterator;
    }
}
