/*
 * Reads little-endian integers and four-character tags from a wrapped Reader. All read methods
 * share one 4-byte scratch array per thread and build their int result from it before returning,
 * so consecutive reads on the same thread overwrite it safely.
 */
package app.webp.io;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.penfeizhou.animation.io.FilterReader;
import com.github.penfeizhou.animation.io.Reader;

import java.io.IOException;

public class ChunkReader extends FilterReader {

    /**
     * One array per thread, shared by every ChunkReader on that thread; created on first use by
     * getTag.
     */
    private static ThreadLocal<byte[]> buffer = new ThreadLocal<>();

    protected static byte[] getTag() {
        AppMethodBeat.i(8037);
        byte[] tag = buffer.get();
        if (tag == null) {
            tag = new byte[4];
            buffer.set(tag);
        }
        AppMethodBeat.o(8037);
        return tag;
    }

    public ChunkReader(Reader inner) {
        super(inner);
    }

    public int readUInt16() throws IOException {
        AppMethodBeat.i(8048);
        byte[] tag = getTag();
        read(tag, 0, 2);
        // Low byte first: bytes 0x34 0x12 give 0x1234.
        int result = ((tag[0] & 0xFF) | ((tag[1] & 0xFF) << 8));
        AppMethodBeat.o(8048);
        return result;
    }

    public int readUInt24() throws IOException {
        AppMethodBeat.i(8055);
        byte[] tag = getTag();
        read(tag, 0, 3);
        int result = ((tag[0] & 0xFF) | ((tag[1] & 0xFF) << 8)
            | ((tag[2] & 0xFF) << 16));
        AppMethodBeat.o(8055);
        return result;
    }

    public int readChunkSize() throws IOException {
        AppMethodBeat.i(8064);
        byte[] tag = getTag();
        read(tag, 0, 4);

        int result = ((tag[0] & 0xFF) | ((tag[1] & 0xFF) << 8)
            | ((tag[2] & 0xFF) << 16) | ((tag[3] & 0xFF) << 24));
        AppMethodBeat.o(8064);
        return result;
    }

    public int readFourCc() throws IOException {
        AppMethodBeat.i(8072);
        byte[] tag = getTag();
        read(tag, 0, 4);
        // The first tag character ends up in the lowest byte, which is the order hasFourCc
        // compares in.
        int result = ((tag[0] & 0xFF) | ((tag[1] & 0xFF) << 8)
            | ((tag[2] & 0xFF) << 16) | ((tag[3] & 0xFF) << 24));
        AppMethodBeat.o(8072);
        return result;
    }

    public int readUInt24PlusOne() throws IOException {
        AppMethodBeat.i(8077);
        // The stored value is one less than the real one: bytes FF 03 00 read as 1023 and return
        // 1024.
        int result = readUInt24() + 1;
        AppMethodBeat.o(8077);
        return result;
    }

    public boolean hasFourCc(String fourCc) throws IOException {
        AppMethodBeat.i(8096);

        // A null, empty or wrong-length tag returns false without consuming input; otherwise four
        // bytes are consumed whether or not they match.
        if (TextUtils.isEmpty(fourCc) || fourCc.length() != 4) {
            AppMethodBeat.o(8096);
            return false;
        }

        int temp = readFourCc();
        for (int i = 0; i < 4; i++) {
            // Byte i of the packed int is compared to character i, so a character above 255 can
            // never match.
            if ((temp >> (i * 8) & 0xFF) != fourCc.charAt(i)) {
                AppMethodBeat.o(8096);
                return false;
            }
        }
        AppMethodBeat.o(8096);
        return true;
    }
}
