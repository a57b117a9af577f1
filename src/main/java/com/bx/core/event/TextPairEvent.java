/*
 * Event carrying two public, mutable text values, kept in constructor order.
 */
package com.bx.core.event;

public class TextPairEvent {
    public String first;
    public String second;

    public TextPairEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
