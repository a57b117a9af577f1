/*
 * Describes a failed follow for observers: the target, its payload, a nickname that FollowHelper
 * checks before showing a dialog, and the error, which callers set after create.
 */
package follow;

import com.bx.soraka.trace.core.AppMethodBeat;

public class FollowState {

    public String nickname;

    public String targetId;

    public Object payload;

    public Throwable error;

    public static FollowState create(String nickname, String targetId, Object payload) {
        AppMethodBeat.i(2830);
        FollowState state = new FollowState();
        state.nickname = nickname;
        state.targetId = targetId;
        // A null payload leaves the field null, and error always starts null here.
        if (payload != null) {
            state.payload = payload;
        }
        AppMethodBeat.o(2830);
        return state;
    }

}
