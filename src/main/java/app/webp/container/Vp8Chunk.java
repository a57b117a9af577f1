package app.webp.container;

/**
 * lossy image data chunk, FourCC "VP8 "
 */
public class Vp8Chunk extends WebpChunk {

    static final int FOURCC = fourCcOf("VP8 ");
}
