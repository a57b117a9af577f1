/*
 * Declares open, close, open-state and encryption queries for a database handle.
 */
package com.netease.nimlib.database;

public interface DatabaseHandle {

    boolean isOpened();

    void open();

    void close();

    boolean isEncrypted();
}
