package app.webp.container;

/**
 * animation parameters chunk, FourCC "ANIM"
 */
public class AnimChunk extends WebpChunk {

    static final int FOURCC = fourCcOf("ANIM");
}
