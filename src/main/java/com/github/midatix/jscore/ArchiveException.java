/*
 * Checked exception carrying only a message, thrown by ArchiveDecoder.decode.
 */
package com.github.midatix.jscore;

public class ArchiveException extends Exception {
    public ArchiveException(String s) {
        super(s);
    }
}
