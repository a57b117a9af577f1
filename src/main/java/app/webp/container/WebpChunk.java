package app.webp.container;

import app.webp.io.ChunkReader;

import java.io.IOException;

/**
 * One RIFF chunk of a WEBP file: FourCC, payload size and where it starts. Subclasses read the
 * fields they know from the payload; read skips whatever is left, plus the pad byte of an odd size.
 */
public class WebpChunk {
    int fourCc;
    int size;
    int position;

    static int fourCcOf(String fourCc) {
        return (fourCc.charAt(0) & 0xFF) | (fourCc.charAt(1) & 0xFF) << 8
                | (fourCc.charAt(2) & 0xFF) << 16 | (fourCc.charAt(3) & 0xFF) << 24;
    }

    final void read(ChunkReader reader) throws IOException {
        int start = reader.position();
        readPayload(reader);
        int consumed = reader.position() - start;
        int rest = size + (size & 1) - consumed;
        if (rest > 0) {
            reader.skip(rest);
        }
    }

    void readPayload(ChunkReader reader) throws IOException {
    }
}
