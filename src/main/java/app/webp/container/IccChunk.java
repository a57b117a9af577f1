package app.webp.container;

/**
 * colour profile chunk, FourCC "ICCP"
 */
public class IccChunk extends WebpChunk {

    static final int FOURCC = fourCcOf("ICCP");
}
