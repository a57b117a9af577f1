/*
 * Process-wide buffer that collects quality and timing reports in two lists. It also keeps a map
 * of ImageInfo by model for ImageLoadListener. All state is static and reached through the
 * getInstance singleton. When a list reaches the size ImageMonitor reports, it is copied and
 * cleared, and the copy is posted as the list parameter through a Retrofit service with three
 * retries.
 */
package com.app.imagemonitor;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.net.params.RequestParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.disposables.Disposable;
import schedulers.RxSchedulers2;

class MonitorReporter {

    private final static String TAG;

    private static List<MonitorReportModel> qualityReports;
    private static List<MonitorPeriodReportModel> periodReports;
    private static Map<Object, ImageInfo> imageInfos;
    private static volatile MonitorReporter instance;

    static {
        AppMethodBeat.i(49073);
        TAG = MonitorReporter.class.getSimpleName();
        // The synchronized wrappers and the ConcurrentHashMap let each single call run from any
        // thread.
        qualityReports = Collections.synchronizedList(new ArrayList<MonitorReportModel>());
        periodReports = Collections.synchronizedList(new ArrayList<MonitorPeriodReportModel>());
        imageInfos = new ConcurrentHashMap<>();
        AppMethodBeat.o(49073);
    }

    public MonitorReporter() {
    }

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    static MonitorReporter getInstance() {
        AppMethodBeat.i(49006);
        if (instance == null) {
            synchronized (MonitorReporter.class) {
                if (instance == null) {
                    instance = new MonitorReporter();
                }

            }
        }
        MonitorReporter monitorReporter = instance;
        AppMethodBeat.o(49006);
        return monitorReporter;
    }


    ImageInfo getImageInfo(Object modelKey) {
        AppMethodBeat.i(49009);
        // ConcurrentHashMap rejects null keys, so modelKey must not be null here.
        if (imageInfos.containsKey(modelKey)) {
            ImageInfo imageInfo = imageInfos.get(modelKey);
            AppMethodBeat.o(49009);
            return imageInfo;
        }
        AppMethodBeat.o(49009);
        return null;
    }


    void putImageInfo(Object modelKey, ImageInfo imageInfo) {
        AppMethodBeat.i(49013);
        // A later put for the same URL replaces the earlier info.
        imageInfos.put(modelKey, imageInfo);
        AppMethodBeat.o(49013);
    }


    void addQualityReport(MonitorReportModel report) {
        AppMethodBeat.i(49024);
        try {
            qualityReports.add(report);
            // With maxCount 10, the tenth add uploads all ten reports and leaves the list empty.
            if (qualityReports.size() >= ImageMonitor.getQualityMaxCount()) {
                // Copying before clearing means later adds cannot change the batch being uploaded.
                List<MonitorReportModel> reports = new ArrayList<>(qualityReports);
                qualityReports.clear();
                uploadQualityReports(reports);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, "saveReportResult fail: " + ex.getMessage());
        }

        AppMethodBeat.o(49024);
    }

    void addPeriodReport(MonitorPeriodReportModel report) {
        AppMethodBeat.i(49037);
        try {
            periodReports.add(report);
            if (periodReports.size() >= ImageMonitor.getPeriodMaxCount()) {
                List<MonitorPeriodReportModel> reports = new ArrayList<>(periodReports);
                periodReports.clear();
                uploadPeriodReports(reports);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, "savePeriodReportResult fail: " + ex.getMessage());
        }
        AppMethodBeat.o(49037);
    }

    private void uploadQualityReports(List<MonitorReportModel> reports) {
        AppMethodBeat.i(49052);
        RequestParam.Builder builder = RequestParam.paramBuilder();
        builder.putParam("list", reports);
        // retry(3) resubscribes up to three times on error, and the result is observed on the main
        // thread with ResultSubscriber's default handling.
        Disposable subscribe = ApiServiceManager.getInstance().obtainService(MonitorApi.class).postQualityReport(builder.build().getRequestBody())
                .retry(3L).observeOn(RxSchedulers2.mainThread())
                .subscribeWith(new ResultSubscriber<String>() {
                });
        AppMethodBeat.o(49052);
    }

    private void uploadPeriodReports(List<MonitorPeriodReportModel> reports) {
        AppMethodBeat.i(49067);
        RequestParam.Builder builder = RequestParam.paramBuilder();
        builder.putParam("list", reports);
        // Same path as uploadQualityReports; only the endpoint differs.
        Disposable subscribe = ApiServiceManager.getInstance().obtainService(MonitorApi.class).postPeriodReport(builder.build().getRequestBody())
                .retry(3L).observeOn(RxSchedulers2.mainThread())
                .subscribeWith(new ResultSubscriber<String>() {
                });
        AppMethodBeat.o(49067);
    }


    /**
     * Both endpoints receive the body built from the list parameter and return a wrapped string
     * result.
     */
    @Host("https://api.imagemonitor.example")
    interface MonitorApi {
        @POST("/materialMonitor/v1/material/quality/report")
        io.reactivex.Flowable<ResponseResult<String>> postQualityReport(@Body RequestBody params);

        @POST("/materialMonitor/v1/material/period/report")
        io.reactivex.Flowable<ResponseResult<String>> postPeriodReport(@Body RequestBody params);
    }

}
