/*
 * Collects bytes in a reusable ByteBuffer, first sized to 10240 bytes. Its position counts how far
 * the content extends.
 */
package com.velvatra.animation.io;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferWriter implements Flusher {
    protected ByteBuffer buffer;

    public ByteBufferWriter() {
        AppMethodBeat.i(89425);
        ensureCapacity(10240);
        AppMethodBeat.o(89425);
    }

    public void write(byte value) {
        AppMethodBeat.i(89431);
        // Throws BufferOverflowException when no room is left; nothing in this class grows the
        // buffer.
        buffer.put(value);
        AppMethodBeat.o(89431);
    }

    public void write(byte[] data) {
        AppMethodBeat.i(89437);
        buffer.put(data);
        AppMethodBeat.o(89437);
    }

    public int getPosition() {
        AppMethodBeat.i(89440);
        int position = buffer.position();
        AppMethodBeat.o(89440);
        return position;
    }

    public void advance(int bytes) {
        AppMethodBeat.i(89445);
        ((Buffer) buffer).position(getPosition() + bytes);
        AppMethodBeat.o(89445);
    }

    public byte[] toByteArray() {
        AppMethodBeat.i(89450);
        // Returns the full backing array without trimming it. Only the first getPosition() bytes
        // belong to the current content.
        byte[] data = buffer.array();
        AppMethodBeat.o(89450);
        return data;
    }

    @Override
    public void flush() {
    }

    public void ensureCapacity(int size) {
        AppMethodBeat.i(89459);
        if (buffer == null || size > buffer.capacity()) {
            buffer = ByteBuffer.allocate(size);
            // Little-endian order affects only multi-byte puts, and it is set only when a new
            // buffer is allocated.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        ((Buffer) buffer).clear();
        AppMethodBeat.o(89459);
    }
}
