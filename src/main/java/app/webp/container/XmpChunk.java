package app.webp.container;

/**
 * XMP metadata chunk，FourCC 为 "XMP "
 */

public class XmpChunk extends WebpChunk {

    static final int XMP_FOURCC = fourCcOf("XMP ");
}
