/*
 * Forwards every Reader operation to a wrapped Reader, so subclasses can replace single calls. The
 * delegate is protected and can be swapped, as FileStreamReader does on reset. Each call goes to
 * whichever delegate is current at that moment.
 */
package com.velvatra.animation.io;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;

public class DelegatingReader implements Reader {
    protected Reader delegate;

    public DelegatingReader(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public long skip(long bytes) throws IOException {
        AppMethodBeat.i(89492);
        // Returns whatever count the delegate reports, which may be less than requested.
        long skipped = delegate.skip(bytes);
        AppMethodBeat.o(89492);
        return skipped;
    }

    @Override
    public byte peek() throws IOException {
        AppMethodBeat.i(89496);
        byte next = delegate.peek();
        AppMethodBeat.o(89496);
        return next;
    }

    @Override
    public void reset() throws IOException {
        AppMethodBeat.i(89498);
        delegate.reset();
        AppMethodBeat.o(89498);
    }

    @Override
    public int position() {
        AppMethodBeat.i(89503);
        int position = delegate.position();
        AppMethodBeat.o(89503);
        return position;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        AppMethodBeat.i(89508);
        int read = delegate.read(bytes, offset, length);
        AppMethodBeat.o(89508);
        return read;
    }

    @Override
    public int available() throws IOException {
        AppMethodBeat.i(89513);
        int available = delegate.available();
        AppMethodBeat.o(89513);
        return available;
    }

    @Override
    public void close() throws IOException {
        AppMethodBeat.i(89515);
        delegate.close();
        AppMethodBeat.o(89515);
    }

    @Override
    public InputStream toInputStream() throws IOException {
        AppMethodBeat.i(89522);
        // Calls the overridable reset first, so a subclass's rewind runs before the stream is
        // fetched. For FileStreamReader that reopens the file, and the delegate read on the next
        // line is then the fresh one.
        reset();
        InputStream inputStream = delegate.toInputStream();
        AppMethodBeat.o(89522);
        return inputStream;
    }
}
