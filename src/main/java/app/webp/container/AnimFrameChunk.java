package app.webp.container;

/**
 * one animation frame chunk, FourCC "ANMF"
 */
public class AnimFrameChunk extends WebpChunk {

    static final int FOURCC = fourCcOf("ANMF");
}
