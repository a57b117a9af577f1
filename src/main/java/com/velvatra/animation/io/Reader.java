package com.velvatra.animation.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Byte source of the animation decoders: sequential reads with a peek, a position, and a reset to
 * the start.
 */
public interface Reader {
    long skip(long total) throws IOException;

    byte peek() throws IOException;

    void reset() throws IOException;

    int position();

    int read(byte[] buffer, int start, int byteCount) throws IOException;

    int available() throws IOException;

    void close() throws IOException;

    InputStream toInputStream() throws IOException;
}
