/*
 * Keeps its own copy of the first length bytes of the source array, so later writes to that array
 * leave the snapshot unchanged.
 */
package com.netease.nimlib.push.net.buffer;

import com.bx.soraka.trace.core.AppMethodBeat;

class ByteSnapshot {
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public int size() {
        return bytes == null ? 0 : bytes.length;
    }

    ByteSnapshot(byte[] bytes, int length) {
        AppMethodBeat.i(130082);
        byte[] newBytes = new byte[length];
        System.arraycopy(bytes, 0, newBytes, 0, length);
        this.bytes = newBytes;
        AppMethodBeat.o(130082);
    }
}
