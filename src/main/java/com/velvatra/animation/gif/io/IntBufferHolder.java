/*
 * Owns a reusable int buffer, first sized to 10240 ints. Each use resizes its window, and the
 * array is replaced only when a larger size is asked for.
 */
package com.velvatra.animation.gif.io;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.io.Flusher;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class IntBufferHolder implements Flusher {
    protected IntBuffer buffer;

    public IntBufferHolder() {
        AppMethodBeat.i(56162);
        ensureCapacity(10240);
        AppMethodBeat.o(56162);
    }

    @Override
    public void flush() {
    }

    public void ensureCapacity(int size) {
        AppMethodBeat.i(56182);
        // The buffer only grows. ensureCapacity(100) on a 10240-int buffer keeps the array and
        // sets the limit to 100 and the position to 0.
        if (buffer == null || size > buffer.capacity()) {
            buffer = IntBuffer.allocate(size);
        }
        ((Buffer) buffer).clear();
        ((Buffer) buffer).limit(size);
        ((Buffer) buffer).position(0);
        AppMethodBeat.o(56182);
    }

    public int[] getArray() {
        AppMethodBeat.i(56183);
        // Returns the whole backing array, which can be longer than the current limit.
        int[] array = buffer.array();
        AppMethodBeat.o(56183);
        return array;
    }

    public IntBuffer getBuffer() {
        return buffer;
    }
}
