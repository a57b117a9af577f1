package com.bx.core.event;

/**
 * Plain event pairing a number with a text. Both fields stay public and mutable.
 */
public class IntTextEvent {
    public int number;
    public String text;

    public IntTextEvent(int i, String str) {
        this.number = i;
        this.text = str;
    }
}
