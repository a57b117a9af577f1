/*
 * Builds the follow request body from the target uid, action and source, sends it through
 * FollowService, and returns the Flowable composed with flowableIoMain without subscribing to it.
 */
package followapi;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;

import io.reactivex.Flowable;

import reactive.SchedulerTransformers;

/**
 * Stateless, with a single static method.
 */
public class FollowRepository {

    /**
     * 关注用户
     *
     * @param toUid   被关注者uid
     * @param action  关注行为
     * @param source 关注事件来源
     * @return io.reactivex.Flowable<com.elralix.net.bean.ResponseResult<java.lang.String>>
     **/
    public static Flowable<ResponseResult<String>> followUser(String toUid, int action, int source) {
        AppMethodBeat.i(3423);
        // The arguments are sent under the keys toUid, action and source. The int values are
        // passed to putParam unchanged.
        Flowable<ResponseResult<String>> flowable = ApiServiceManager.getInstance()
                .obtainService(FollowService.class)
                .follow(RequestParam.paramBuilder()
                        .putParam("toUid", toUid)
                        .putParam("action", action)
                        .putParam("source", source)
                        .build().getRequestBody()
                ).compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(3423);
        return flowable;
    }

}
