/*
 * Event object that carries a single integer position, set once at construction.
 */
package com.bx.basetimeline.repository.event;

public class PositionEvent {
    int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
