/*
 * Mutable event that pairs one integer with one text value.
 */
package com.bx.core.event;

public class IntTextEvent {
    public int number;
    public String text;

    public IntTextEvent(int number, String text) {
        this.number = number;
        this.text = text;
    }
}
