/*
 * Adds little-endian unsigned 16-bit reads on top of another Reader and forwards all other calls
 * to it. The two bytes pass through a per-thread scratch array.
 */
package com.velvatra.animation.gif.io;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.animation.io.DelegatingReader;
import com.velvatra.animation.io.Reader;

import java.io.IOException;

public class GifReader extends DelegatingReader {
    private static ThreadLocal<byte[]> threadBuffer;

    static {
        AppMethodBeat.i(56152);
        threadBuffer = new ThreadLocal<>();
        AppMethodBeat.o(56152);
    }

    /**
     * Created on a thread's first call and reused for every later call on that thread, so no array
     * is allocated per read.
     */
    private static byte[] getThreadBuffer() {
        AppMethodBeat.i(56144);
        byte[] data = threadBuffer.get();
        if (data == null) {
            data = new byte[4];
            threadBuffer.set(data);
        }

        AppMethodBeat.o(56144);
        return data;
    }

    public GifReader(Reader delegate) {
        super(delegate);
    }

    public int readUnsignedShort() throws IOException {
        AppMethodBeat.i(56150);
        byte[] data = getThreadBuffer();
        read(data, 0, 2);
        // Low byte first: 0x34 then 0x12 gives 0x34 | 0x1200 = 0x1234 (4660). The 0xff masks stop
        // negative bytes from sign-extending.
        int result = (data[0] & 0xff) | (data[1] & 0xff) << 8;
        AppMethodBeat.o(56150);
        return result;
    }
}
