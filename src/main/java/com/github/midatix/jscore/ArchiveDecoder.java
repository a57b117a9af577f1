/*
 * One-method callback that decodes through a JSDecoder, possibly throwing ArchiveException.
 */
package com.github.midatix.jscore;

public interface ArchiveDecoder {
    void decode(JSDecoder decoder) throws ArchiveException;
}
