/*
 * Event holding a required primary text and an optional secondary text. The one-argument
 * constructor leaves the secondary text null. With no setters, both values stay fixed after
 * construction.
 */
package com.bx.core.event;

public class OptionalTextEvent {
    private final String primaryText;
    private String secondaryText;

    public OptionalTextEvent(String primaryText) {
        this.primaryText = primaryText;
    }

    public OptionalTextEvent(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
