/*
 * Keeps one process-wide map from class index to a loaded PatchedClass instance; PatchTask adds a
 * patch's classes after loading its jar and removes them by index when that patch is uninstalled.
 */
package app.patch.index;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PatchedClassIndex {

    private static HashMap<Integer, PatchedClass> classRegistry = new HashMap<>();

    /**
     * putAll replaces any instance already registered under the same index, so the most recently
     * loaded patch wins for that index.
     */
    public static void registerClasses(Map<Integer, PatchedClass> classMap) {
        AppMethodBeat.i(120207);
        synchronized (classRegistry) {
            classRegistry.putAll(classMap);
        }
        AppMethodBeat.o(120207);
    }

    public static void unregisterClasses(Set<Integer> classSet) {
        AppMethodBeat.i(120209);
        // The lock is taken once per index rather than for the whole set; indices not present are
        // ignored by remove.
        for (Integer index : classSet) {
            synchronized (classRegistry) {
                classRegistry.remove(index);
            }
        }
        AppMethodBeat.o(120209);
    }

}
