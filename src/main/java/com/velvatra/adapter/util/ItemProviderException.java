/*
 * Unchecked NullPointerException subtype that carries only a message.
 */
package com.velvatra.adapter.util;

public class ItemProviderException extends NullPointerException {
    public ItemProviderException(String s) {
        super(s);
    }
}
