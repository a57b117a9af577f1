package app.resources;

import app.resources.R;

/**
 * Resource ids of the IM channel under the names its code uses.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class StyleIds {
        /** Text of the channel error shown when the tunnel cannot be set up although the network is up. */
        public static final int NETWORK_ERROR = R.string.im_network_error;
    }
}
