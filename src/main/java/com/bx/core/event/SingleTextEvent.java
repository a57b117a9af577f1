/*
 * Event carrying one public, mutable text value set by the constructor.
 */
package com.bx.core.event;

public class SingleTextEvent {
    public String text;

    public SingleTextEvent(String text) {
        this.text = text;
    }
}
