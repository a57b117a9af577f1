/*
 * Turns each UploadResult into one MediaUploadMonitor record and posts the whole batch in a single
 * request. The method only builds the Flowable: Retrofit sends the request when it is subscribed
 * to, and subscribeOn puts that work on the io scheduler.
 */
package monitor;

import android.text.TextUtils;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.fileupload.repository.model.MediaUploadMonitor;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.MediaMonitorRequest;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Tells the server how the files of one upload went (supplier, outcome, time taken).
 */
public class UploadMonitorApi {

    @Host("https://api.service.example")
    interface MonitorApi {
        @POST("file/v1/upload/monitor")
        Flowable<ResponseResult<Boolean>> report(@Body MediaMonitorRequest request);
    }

    public static Flowable<ResponseResult<Boolean>> reportUploadResults(List<UploadResult> results) {
        List<MediaUploadMonitor> list = new ArrayList<>();
        // Read once, so every period in the batch is measured against the same instant.
        long now = android.os.SystemClock.elapsedRealtime();
        for (UploadResult result : results) {
            MediaUploadMonitor monitor = new MediaUploadMonitor();
            monitor.businessType = result.businessType;
            monitor.uploadResult = result.isSuccess;
            // A success reports the file key; a failure reports its message, or the failure code
            // as text when the message is empty, so code 404 with an empty message gives "404".
            monitor.uploadResultInfo = result.isSuccess ? result.fileKey
                    : (TextUtils.isEmpty(result.failureMessage) ? String.valueOf(result.failureCode) : result.failureMessage);
            // This is wall-clock time, unlike the elapsed-realtime start read from the result.
            monitor.uploadDate = System.currentTimeMillis();
            monitor.fileType = result.fileType;
            monitor.supplier = result.supplier;
            // uploadDate of a result is the elapsed realtime at its start
            monitor.period = result.uploadDate > 0 ? now - result.uploadDate : 0;
            list.add(monitor);
        }
        return ApiServiceManager.getInstance().obtainService(MonitorApi.class).report(new MediaMonitorRequest(list))
                .subscribeOn(Schedulers.io());
    }
}
