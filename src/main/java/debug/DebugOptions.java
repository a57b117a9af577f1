package debug;

import com.bumptech.glide.load.Option;

/**
 * Glide request options for debugging image loads.
 */
public final class DebugOptions {
    /** Marks a request whose load is logged. */
    public static final Option<Boolean> DEBUG = Option.memory("debug.DebugOptions.DEBUG", false);

    private DebugOptions() {
    }
}
