/*
 * Wraps a native memory region, given as a raw pointer and a byte length, as a JSValue of type
 * ArrayBuffer. The bytes are reached through a native method called with that pointer and length,
 * which returns a ByteBuffer; toByteArray and value copy that buffer into a new Java array.
 */
package com.github.midatix.jscore;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.nio.ByteBuffer;

public class JSArrayBuffer extends JSValue {
    private final long ptr;

    private final int length;

    public JSArrayBuffer(long ptr, int length) {
        this.ptr = ptr;
        this.length = length;
    }

    public int getByteLength() {
        return length;
    }

    public long getPointer() {
        return ptr;
    }

    @Override
    public JSType getJSType() {
        return JSType.ArrayBuffer;
    }

    public ByteBuffer getByteBuffer() {
        AppMethodBeat.i(45766);
        ByteBuffer buffer = getByteBufferFromNative(ptr, length);
        AppMethodBeat.o(45766);
        return buffer;
    }

    public byte[] toByteArray() {
        AppMethodBeat.i(45774);
        ByteBuffer buffer = getByteBuffer();
        // The array is sized by the buffer's capacity, which get then fills starting at the
        // buffer's current position.
        byte[] data = new byte[buffer.capacity()];
        buffer.get(data);
        AppMethodBeat.o(45774);
        return data;
    }

    @Override
    public Object value() {
        AppMethodBeat.i(45785);
        byte[] data = toByteArray();
        AppMethodBeat.o(45785);
        return data;
    }

    public native ByteBuffer getByteBufferFromNative(long ptr, int size);


    @Override
    public String toString() {
        AppMethodBeat.i(45781);
        String s = "JSArrayBuffer{" +
                "ptr=" + ptr +
                ", length=" + length +
                '}';
        AppMethodBeat.o(45781);
        return s;
    }
}
