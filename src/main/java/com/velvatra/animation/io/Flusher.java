package com.velvatra.animation.io;

import java.io.IOException;

/**
 * Simple interface to add a {@link #flush()} method to implementing class.
 */
public interface Flusher {
    /**
     * Flush any output that might be present
     */
    void flush() throws IOException;
}
