/*
 * Small helpers for copying bytes out of Netty buffers and reading bytes as unsigned values.
 */
package protocol.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.netty.buffer.ByteBuf;

public class ByteBufs {

    public static final byte[] EMPTY = new byte[0];

    public static byte[] readBytes(ByteBuf in, int len) {
        AppMethodBeat.i(61430);
        // Zero or negative lengths return the shared empty array without touching the buffer.
        if (len <= 0) {
            AppMethodBeat.o(61430);
            return EMPTY;
        }

        // Checked up front so the reader index is unchanged when the request is too long.
        if (len > in.readableBytes()) {
            AppMethodBeat.o(61430);
            throw new IndexOutOfBoundsException("len(" + len + ") exceeds readableBytes(" + in.readableBytes() + ")");
        }

        byte[] playLoad = new byte[len];
        in.readBytes(playLoad);
        AppMethodBeat.o(61430);
        return playLoad;
    }

    public static byte[] readAllBytes(ByteBuf in) {
        AppMethodBeat.i(61434);
        // Reads from index 0 up to the writer index, so already-consumed bytes are included. The
        // mark restores the caller's position but overwrites any mark set earlier.
        in.markReaderIndex();
        in.readerIndex(0);
        byte[] sbuf = new byte[in.readableBytes()];
        in.readBytes(sbuf);
        in.resetReaderIndex();
        AppMethodBeat.o(61434);
        return sbuf;
    }

    public static int toUnsigned(byte bt) {
        // For example the flag byte 0xf5, held as -11, becomes 245.
        return bt & 0xff;
    }

}
