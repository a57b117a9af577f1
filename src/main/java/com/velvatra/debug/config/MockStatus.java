package com.velvatra.debug.config;

/**
 * Whether the mock proxy is on, as the debug menu shows it.
 */
public enum MockStatus {
    OPEN("open"),
    CLOSE("close");

    private final String value;

    MockStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
