/*
 * Reads a file through a position-counting stream. It rewinds by reopening the file, because
 * FileInputStream supports no mark or reset.
 */
package com.velvatra.animation.io;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileStreamReader extends DelegatingReader {
    private final File file;

    public FileStreamReader(File file) throws IOException {
        super(new PositionTrackingStream(new FileInputStream(file)));
        AppMethodBeat.i(89470);
        this.file = file;
        AppMethodBeat.o(89470);
    }

    @Override
    public void reset() throws IOException {
        AppMethodBeat.i(89478);
        // Closing the old stream first releases its file handle, and the replacement stream counts
        // from 0.
        delegate.close();
        delegate = new PositionTrackingStream(new FileInputStream(file));
        AppMethodBeat.o(89478);
    }
}
