/*
 * Carries the outcome of a successful follow to observers: a status normalized to "1" or "0", a
 * source, the target id in extra, and an optional payload.
 */
package follow;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class FollowResult {

    public String status;

    public String source;

    /**
     * 附带信息
     */
    public String extra;

    public Object data;

    public static FollowResult fromStatus(String status) {
        AppMethodBeat.i(2783);
        FollowResult result = new FollowResult();
        // Any input other than exactly "1", including null or "", becomes "0". For example,
        // fromStatus("1") yields "1" and fromStatus("") yields "0". source is always reset to "0".
        result.status = TextUtils.equals(status, "1") ? "1" : "0";
        result.source = "0";
        AppMethodBeat.o(2783);
        return result;
    }

    /**
     * Comparing with the literal first keeps this false, without an exception, when status is
     * null.
     */
    public boolean isFollowed() {
        AppMethodBeat.i(2798);
        boolean equals = "1".equals(status);
        AppMethodBeat.o(2798);
        return equals;
    }

}
