package app.webp.container;

/**
 * lossless image data chunk, FourCC "VP8L"
 */
public class Vp8lChunk extends WebpChunk {

    static final int FOURCC = fourCcOf("VP8L");
}
