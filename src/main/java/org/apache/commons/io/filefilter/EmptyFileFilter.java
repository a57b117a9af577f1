/*
 * Tests whether a file or directory is empty: a regular file of length zero, or a directory with
 * no entries. EMPTY is a shared instance and NOT_EMPTY is its negation. The File overload returns
 * a boolean, while the Path overload maps the same test to a FileVisitResult and passes I/O errors
 * to handle.
 */
package org.apache.commons.io.filefilter;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;

public class EmptyFileFilter extends AbstractFileFilter implements Serializable {
    private static final long serialVersionUID = 3631422087512832211L;
    public static final IOFileFilter EMPTY;
    public static final IOFileFilter NOT_EMPTY;

    static {
        AppMethodBeat.i(72269);
        EMPTY = new EmptyFileFilter();
        NOT_EMPTY = EMPTY.negate();
        AppMethodBeat.o(72269);
    }

    /**
     * Protected so callers use EMPTY and NOT_EMPTY, while subclasses remain possible.
     */
    protected EmptyFileFilter() {
    }

    @Override
    public boolean accept(File file) {
        AppMethodBeat.i(72245);
        boolean z;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // IOUtils.length treats a null array as length 0, so a directory that cannot be listed
            // counts as empty.
            if (IOUtils.length(files) == 0) {
                z = true;
            } else {
                z = false;
            }
            AppMethodBeat.o(72245);
            return z;
        }
        if (file.length() == 0) {
            z = true;
        } else {
            z = false;
        }
        AppMethodBeat.o(72245);
        return z;
    }

    @Override
    public FileVisitResult accept(Path path, BasicFileAttributes attrs) {
        AppMethodBeat.i(72265);
        FileVisitResult toFileVisitResult;
        try {
            if (Files.isDirectory(path)) {
                // Try-with-resources closes the directory stream, and findFirst stops after one
                // entry, so a large directory is never read in full.
                try (Stream<Path> list = Files.list(path)) {
                    try {
                        toFileVisitResult = toFileVisitResult(!list.findFirst().isPresent(), path);
                    } catch (Throwable th) {
                        AppMethodBeat.o(72265);
                        throw th;
                    }
                }
            } else {
                boolean z;
                if (Files.size(path) == 0) {
                    z = true;
                } else {
                    z = false;
                }
                toFileVisitResult = toFileVisitResult(z, path);
            }
        } catch (IOException e) {
            // An IOException from listing or sizing goes to handle instead of propagating.
            toFileVisitResult = handle(e);
        }
        AppMethodBeat.o(72265);
        return toFileVisitResult;
    }
}
