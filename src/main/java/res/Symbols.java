package res;

import app.resources.R;

/**
 * Resource ids of the IM channel's kick-out and ban texts under the names its code uses.
 */
public final class Symbols {
    private Symbols() {
    }

    public static final class id {
        /** Shown when the account logged in elsewhere and this device was kicked out. */
        public static final int channel_state_error_kickout = R.string.im_channel_kickout;
        /** Shown when the account is banned from messaging. */
        public static final int channel_state_error_forbidden = R.string.im_channel_forbidden;
    }
}
