/*
 * Holds one entry of a patch's class list: a source path, a destination class name that PatchTask
 * loads and instantiates, and the integer index under which that instance is registered in
 * PatchedClassIndex.
 */
package app.patch.index;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PatchClassInfo {

    public String srcPath;
    public String destPath;
    public int index;

    public PatchClassInfo(String srcPath, String destPath, int index) {
        this.srcPath = srcPath;
        this.destPath = destPath;
        this.index = index;
    }

    /**
     * equals and hashCode defer to Object, so two instances with identical fields are still
     * distinct, for example as HashMap keys or in a set.
     */
    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(120263);
        boolean equals = super.equals(o);
        AppMethodBeat.o(120263);
        return equals;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(120268);
        int hashCode = super.hashCode();
        AppMethodBeat.o(120268);
        return hashCode;
    }
}
