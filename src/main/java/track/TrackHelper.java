/*
 * Posts a content report built from four named parameters through ReportApi and tells the user the
 * outcome with a toast. The method returns nothing, so the caller never learns whether the report
 * arrived. Success and failure are both handled inside the anonymous ResultSubscriber.
 */
package track;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.net.params.RequestParam;

import app.toast.LuxToast;
import io.reactivex.Flowable;
import okhttp3.RequestBody;
import reactive.SchedulerTransformers;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A user's report of someone else's content (a post, a comment) to the review team.
 */
public class TrackHelper {

    @Host("https://api.app.example")
    interface ReportApi {
        @POST("content/v1/report/add")
        Flowable<ResponseResult<Boolean>> report(@Body RequestBody body);
    }

    /**
     * Sends the report of the item targetId (of kind type, written by targetUid) and tells the user
     * how it went.
     */
    public static void report(String type, String targetId, String content, String targetUid) {
        // The subscription is not kept anywhere, so it cannot be cancelled and runs until the
        // request ends.
        ApiServiceManager.getInstance().obtainService(ReportApi.class)
                .report(RequestParam.paramBuilder()
                        .putParam("type", type)
                        .putParam("targetId", targetId)
                        .putParam("content", content)
                        .putParam("targetUid", targetUid)
                        .build().getRequestBody())
                .compose(SchedulerTransformers.flowableIoMain())
                .subscribe(new ResultSubscriber<Boolean>(true) {
                    @Override
                    protected void onSuccesses(Boolean done) {
                        // super runs first, so ResultSubscriber's own handling still happens
                        // before the toast.
                        super.onSuccesses(done);
                        // A fixed success text, shown whatever Boolean the server answered, even
                        // false.
                        LuxToast.showIconFontDefault("\u4e3e\u62a5\u6210\u529f");
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // The server's failure message is shown as given. A null msg is passed
                        // straight to showIconFontDefault.
                        LuxToast.showIconFontDefault(msg);
                    }
                });
    }
}
