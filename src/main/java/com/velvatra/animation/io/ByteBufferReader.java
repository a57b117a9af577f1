/*
 * Serves Reader calls from an in-memory ByteBuffer, whose own position is the read cursor. Reads,
 * skips and peeks move it, reset sets it back to 0, and available is the limit minus the position.
 */
package com.velvatra.animation.io;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferReader implements Reader {
    private final ByteBuffer buffer;

    public ByteBufferReader(ByteBuffer buffer) {
        AppMethodBeat.i(89387);
        // Rewinding here makes reading start at index 0, whatever position the caller left in the
        // buffer.
        this.buffer = buffer;
        ((Buffer) buffer).position(0);
        AppMethodBeat.o(89387);
    }

    @Override
    public long skip(long bytes) throws IOException {
        AppMethodBeat.i(89393);
        ((Buffer) buffer).position((int) (buffer.position() + bytes));
        AppMethodBeat.o(89393);
        return bytes;
    }

    @Override
    public byte peek() throws IOException {
        AppMethodBeat.i(89395);
        // Consumes the byte, so the position advances by one, just as in a read.
        byte next = buffer.get();
        AppMethodBeat.o(89395);
        return next;
    }

    @Override
    public void reset() throws IOException {
        AppMethodBeat.i(89397);
        ((Buffer) buffer).position(0);
        AppMethodBeat.o(89397);
    }

    @Override
    public int position() {
        AppMethodBeat.i(89399);
        int position = buffer.position();
        AppMethodBeat.o(89399);
        return position;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        AppMethodBeat.i(89401);
        // Copies exactly length bytes or throws BufferUnderflowException, so the returned count
        // always equals length.
        buffer.get(bytes, offset, length);
        AppMethodBeat.o(89401);
        return length;
    }

    @Override
    public int available() throws IOException {
        AppMethodBeat.i(89404);
        int available = buffer.limit() - buffer.position();
        AppMethodBeat.o(89404);
        return available;
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public InputStream toInputStream() throws IOException {
        AppMethodBeat.i(89413);
        // Wraps the whole backing array from index 0 and ignores the current position.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer.array());
        AppMethodBeat.o(89413);
        return inputStream;
    }
}
