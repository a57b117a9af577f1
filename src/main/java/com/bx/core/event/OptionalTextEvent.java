package com.bx.core.event;

public class OptionalTextEvent {
    private final String primaryText;
    private String secondaryText;

    /**
     * This form leaves secondaryText null; only the two-argument constructor sets it.
     */
    public OptionalTextEvent(String str) {
        this.primaryText = str;
    }

    public OptionalTextEvent(String str, String str2) {
        this.primaryText = str;
        this.secondaryText = str2;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
