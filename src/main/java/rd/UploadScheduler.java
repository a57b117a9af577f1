package rd;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticRoomStore;
import com.velvatra.yppanalytic.sdk.utils.Constant;
import com.velvatra.yppanalytic.sdk.utils.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uploads the stored events every Constant.flushIntervalSeconds (and on demand) to the analytics
 * host (Constant.getBaseUrl) and deletes them once the server took them. A failed upload is tried
 * Constant.retryTimes more times; the events stay stored for the next round.
 */
public class UploadScheduler {

    interface UploadApi {
        @POST("analytic/v1/upload")
        Call<ResponseResult<Object>> upload(@Body Map<String, Object> body);
    }

    /**
     * Held from the query to the delete of a round and by every write of new events, so a delete
     * never takes events the round did not send.
     */
    public static final Object STORE_LOCK = new Object();

    private static ScheduledExecutorService worker;

    public static synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "analytic-upload");
            t.setDaemon(true);
            return t;
        });
        worker.scheduleWithFixedDelay(UploadScheduler::upload, Constant.flushIntervalSeconds, Constant.flushIntervalSeconds, TimeUnit.SECONDS);
    }

    public static synchronized void uploadNow() {
        if (worker != null) {
            worker.execute(UploadScheduler::upload);
        }
    }

    /**
     * One round: every event stored before now, in one request. Returns whether the server took them.
     */
    static boolean upload() {
        synchronized (STORE_LOCK) {
            return uploadStored();
        }
    }

    private static boolean uploadStored() {
        long cutoff = System.currentTimeMillis() + 1;
        List<AnalyticBean> beans = AnalyticRoomStore.queryBefore(cutoff);
        if (beans.isEmpty()) {
            return true;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("events", beans);
        for (int attempt = 0; attempt <= Constant.retryTimes; attempt++) {
            try {
                Response<ResponseResult<Object>> response = ApiServiceManager.getInstance()
                        .obtainService(UploadApi.class, Constant.getBaseUrl()).upload(body).execute();
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    AnalyticRoomStore.deleteBefore(cutoff);
                    return true;
                }
            } catch (Exception e) {
                DebugLog.debug("YppCustomAnalytic", "upload error " + e);
            }
        }
        return false;
    }
}
