/*
 * Writes little-endian 24- and 32-bit integers and four-character tags into a byte buffer, in the
 * same byte order ChunkReader reads.
 */
package app.webp.io;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.io.ByteBufferWriter;

public class ChunkWriter extends ByteBufferWriter {

    /**
     * Only the low 24 bits are kept: 0x01000005 writes 05 00 00.
     */
    public void writeUInt24(int value) {
        AppMethodBeat.i(8136);
        byte b1 = (byte) (value & 0xFF);
        byte b2 = (byte) ((value >> 8) & 0xFF);
        byte b3 = (byte) ((value >> 16) & 0xFF);
        write(b1);
        write(b2);
        write(b3);
        AppMethodBeat.o(8136);
    }

    public void writeUInt32(int value) {
        AppMethodBeat.i(8147);
        byte b1 = (byte) (value & 0xFF);
        byte b2 = (byte) ((value >> 8) & 0xFF);
        byte b3 = (byte) ((value >> 16) & 0xFF);
        byte b4 = (byte) ((value >> 24) & 0xFF);
        write(b1);
        write(b2);
        write(b3);
        write(b4);
        AppMethodBeat.o(8147);
    }

    /**
     * Counterpart of readUInt24PlusOne: 1024 is stored as 1023, bytes FF 03 00.
     */
    public void writeUInt24Minus1(int value) {
        AppMethodBeat.i(8151);
        writeUInt24(value - 1);
        AppMethodBeat.o(8151);
    }

    public void writeFourCc(String fourCc) {
        AppMethodBeat.i(8172);
        // A null, empty or wrong-length tag writes no bytes and calls advance(4) in place of the
        // four writes.
        if (TextUtils.isEmpty(fourCc) || fourCc.length() != 4) {
            advance(4);
            AppMethodBeat.o(8172);
            return;
        }
        // Each character is cut to its low byte, so characters above 255 are not written
        // faithfully.
        byte b1 = (byte) (fourCc.charAt(0) & 0xFF);
        byte b2 = (byte) (fourCc.charAt(1) & 0xFF);
        byte b3 = (byte) (fourCc.charAt(2) & 0xFF);
        byte b4 = (byte) (fourCc.charAt(3) & 0xFF);
        write(b1);
        write(b2);
        write(b3);
        write(b4);
        AppMethodBeat.o(8172);
    }
}
