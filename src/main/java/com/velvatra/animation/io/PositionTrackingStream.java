/*
 * Adapts an InputStream into a Reader whose position is the number of bytes taken through peek,
 * bulk read and skip.
 */
package com.velvatra.animation.io;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PositionTrackingStream extends FilterInputStream implements Reader {
    private int bytesRead;

    public PositionTrackingStream(InputStream in) {
        super(in);
        AppMethodBeat.i(89550);
        // Rewinds the wrapped stream if it supports that. The IOException thrown by streams
        // without mark support is ignored, so construction still succeeds.
        try {
            in.reset();
        } catch (IOException e) {
            // ignore
        }
        AppMethodBeat.o(89550);
    }

    @Override
    public byte peek() throws IOException {
        AppMethodBeat.i(89555);
        byte b = (byte) read();
        // Counts the byte taken by the inherited single-byte read, which does not count on its
        // own.
        bytesRead++;
        AppMethodBeat.o(89555);
        return b;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        AppMethodBeat.i(89562);
        int read = super.read(bytes, offset, length);
        bytesRead += Math.max(0, read); // -1 means no data read
        AppMethodBeat.o(89562);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        AppMethodBeat.i(89565);
        super.reset();
        // The count is zeroed only after the wrapped reset succeeds; if that reset throws, the
        // count keeps its value.
        bytesRead = 0;
        AppMethodBeat.o(89565);
    }

    @Override
    public long skip(long n) throws IOException {
        AppMethodBeat.i(89572);
        long skipped = super.skip(n);
        // Adds only what was actually skipped, which can be fewer than n.
        bytesRead += skipped;
        AppMethodBeat.o(89572);
        return skipped;
    }

    @Override
    public int position() {
        return bytesRead;
    }

    @Override
    public InputStream toInputStream() throws IOException {
        return this;
    }
}
