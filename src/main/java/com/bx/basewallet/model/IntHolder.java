/*
 * Immutable holder for a single int fixed at construction.
 */
package com.bx.basewallet.model;

public class IntHolder {
    private final int value;


    public IntHolder(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }
}
