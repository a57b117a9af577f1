package com.elralix.net.exception;

import java.util.Map;

/**
 * A business failure: the server's code and message, with the payload and ext of its answer.
 */
public class ApiException extends RuntimeException {
    private final String code;
    private final Object object;
    public final Map<String, String> ext;

    public ApiException(String code, String msg) {
        this(code, msg, null, null);
    }

    public ApiException(String code, String msg, Object object, Map<String, String> ext) {
        super(msg);
        this.code = code;
        this.object = object;
        this.ext = ext;
    }

    public String getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    public Map<String, String> getExt() {
        return ext;
    }
}
