package com.bx.crop.config;

/**
 * Told when the crop overlay settings change, so it can redraw with them.
 */
public interface ExtMessageHandler {
    void refresh();
}
