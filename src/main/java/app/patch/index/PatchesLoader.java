/*
 * Implemented inside a patch jar; lists the classes that patch supplies, with their indices.
 */
package app.patch.index;

import java.util.List;

public interface PatchesLoader {

    List<PatchClassInfo> getPatchedClasses();
}
