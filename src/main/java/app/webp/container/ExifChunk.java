package app.webp.container;

/**
 * EXIF metadata chunk, FourCC "EXIF"
 */
public class ExifChunk extends WebpChunk {

    static final int FOURCC = fourCcOf("EXIF");
}
