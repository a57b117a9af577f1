package app.webp.container;

/**
 * alpha channel data chunk, FourCC "ALPH"
 */
public class AlphaChunk extends WebpChunk {

    static final int FOURCC = fourCcOf("ALPH");
}
