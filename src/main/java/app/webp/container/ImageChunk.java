package app.webp.container;

import app.webp.io.ChunkReader;

import java.io.IOException;

/**
 * The extended-format header ("VP8X"): feature flags and canvas size. A file counts as a valid
 * animated image when the animation flag is set.
 */
public class ImageChunk extends WebpChunk {
    static final int FOURCC = fourCcOf("VP8X");
    private static final int FLAG_ANIMATION = 0x02;

    int flags;
    int canvasWidth;
    int canvasHeight;

    @Override
    void readPayload(ChunkReader reader) throws IOException {
        byte[] head = new byte[4];
        reader.read(head, 0, 4);
        flags = head[0] & 0xFF;
        canvasWidth = reader.readUInt24PlusOne();
        canvasHeight = reader.readUInt24PlusOne();
    }

    boolean isValid() {
        return (flags & FLAG_ANIMATION) != 0;
    }
}
