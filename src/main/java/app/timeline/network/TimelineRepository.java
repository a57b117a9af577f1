/*
 * Builds the request for one page of the teenager timeline and returns it as a Flowable from
 * TimelineApi.
 */
package app.timeline.network;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.model.PageModel;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;

import io.reactivex.Flowable;

import reactive.SchedulerTransformers;

public class TimelineRepository {

    public static Flowable<ResponseResult<PageModel<TimelineBean>>> fetchTimelinePage(String anchor) {
        AppMethodBeat.i(15906);
        // Page size is fixed at 20 and the caller's anchor is passed through unchanged. Retrofit
        // sends nothing until the returned Flowable is subscribed.
        Flowable observable = ApiServiceManager.getInstance().obtainService(TimelineApi.class).postTimelineList(RequestParam.paramBuilder()
                .putParam("pageSize", 20)
                .putParam("anchor", anchor)
                .build().getRequestBody()).compose(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(15906);
        return observable;
    }
}
