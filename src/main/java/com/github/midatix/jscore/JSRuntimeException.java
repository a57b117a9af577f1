/*
 * Unchecked exception carrying only a detail message, with no cause.
 */
package com.github.midatix.jscore;

public class JSRuntimeException extends RuntimeException {
    public JSRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}
