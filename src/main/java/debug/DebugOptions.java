package debug;

import com.bumptech.glide.load.Option;

/**
 * Glide request options for debugging image loads.
 */
public final class DebugOptions {

    /** Marks a request made while YppImageView's debug logging is on. */
    public static final Option<Boolean> DEBUG = Option.memory("debug", false);

    private DebugOptions() {
    }
}
