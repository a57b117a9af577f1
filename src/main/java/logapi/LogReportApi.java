/*
 * Tells the server about an uploaded client log file. reportLog puts its seven arguments into a
 * map under the same names, and LogApi posts that map as the request body. The returned Flowable
 * subscribes on the io scheduler, so nothing is sent until a caller subscribes, and the call then
 * runs off the calling thread.
 */
package logapi;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Tells the server that a client log file was stored under fileKey, for the trace that asked for it.
 */
public class LogReportApi {

    @Host("https://api.service.example")
    interface LogApi {
        @POST("log/v1/report")
        Flowable<ResponseResult<String>> reportLog(@Body Map<String, Object> body);
    }

    public static Flowable<ResponseResult<String>> reportLog(String fileKey, long fileSize, String traceId, String logDate,
                                                             String logId, String logType, String lastFile) {
        Map<String, Object> body = new HashMap<>();
        body.put("fileKey", fileKey);
        // The size goes into the map boxed as a Long.
        body.put("fileSize", fileSize);
        body.put("traceId", traceId);
        body.put("logDate", logDate);
        body.put("logId", logId);
        body.put("logType", logType);
        body.put("lastFile", lastFile);
        // The service is obtained again on each call.
        return ApiServiceManager.getInstance().obtainService(LogApi.class).reportLog(body)
                .subscribeOn(Schedulers.io());
    }
}
