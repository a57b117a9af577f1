package app.timeline.network;

import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.model.PageModel;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;

import io.reactivex.e_2;

import reactive.SchedulerTransformers;

public class TimelineRepository {

    /**
     * Builds the POST body for one timeline page. Page size is fixed at 20 here rather than taken
     * from the caller, so only the anchor varies between requests.
     */
    public static e_2<ResponseResult<PageModel<TimelineBean>>> fetchTimelinePage(String anchor) {
        AppMethodBeat.i(15906);
        e_2 observable = ApiServiceManager.getInstance().obtainService(TimelineApi.class).postTimelineList(RequestParam.paramBuilder()
                .putParam("pageSize", 20)
                .putParam("anchor", anchor)
                .build().getRequestBody()).a(SchedulerTransformers.flowableIoMain());
        AppMethodBeat.o(15906);
        return observable;
    }
}
