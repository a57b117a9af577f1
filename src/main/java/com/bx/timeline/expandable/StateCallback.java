/*
 * A package-private interface that reports how many states exist and is notified with the new
 * state as an int when it changes.
 */
package com.bx.timeline.expandable;

interface StateCallback {

    int getStateCount();

    void onStateChanged(int state);
}
