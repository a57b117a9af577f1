package com.bx.imagepicker.imagepick;

/**
 * Settings of the picker of the publish page, shared by its screens.
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    /** Longer videos must be cut to this length (seconds) before they can be used. */
    private int maxDurationSec = 60;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public int getMaxDurationSec() {
        return maxDurationSec;
    }

    /**
     * Whether a video of this length (ms) can be picked: longer than 3 s and shorter than 10 min,
     * the limits the picker's tips name.
     */
    public boolean isDurationAllowed(long durationMs) {
        return durationMs > 3000 && durationMs < 600000;
    }
}
