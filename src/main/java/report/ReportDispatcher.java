/*
 * Process-wide dispatcher that posts each report to one background HandlerThread, where every sink
 * whose accepts mask matches the report type receives it. The four sinks are fixed at construction
 * and tried in the order logcat, Logan, upload, toast. postReport returns at once, so reports are
 * handled asynchronously but in the order they were posted.
 */
package report;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class ReportDispatcher {

    private List<ReportSink> sinks;
    private Handler handler;

    private ReportDispatcher() {
        sinks = new ArrayList<>();
        sinks.add(new LogcatSink());
        sinks.add(new LoganSink());
        sinks.add(new UploadSink());
        sinks.add(new ToastSink());

        HandlerThread thread = new HandlerThread("avenger-loader-report");
        thread.start();

        // The thread is started before getLooper is called, and it is never quit, so this one
        // thread serves every report.
        handler = new Handler(thread.getLooper());
    }

    private void dispatchNow(final ReportEntity reportEntity) {
        dispatchToSinks(reportEntity);
    }

    public void postReport(final ReportEntity reportEntity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchNow(reportEntity);
            }
        });
    }

    private void dispatchToSinks(ReportEntity reportEntity) {
        for (ReportSink s : sinks) {
            if (s.accepts(reportEntity.getReportType()))
                s.report(reportEntity);
        }
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance and its thread are created on the first getInstance call.
         */
        private static final ReportDispatcher instance = new ReportDispatcher();
    }

    public static ReportDispatcher getInstance() {
        return SingletonHolder.instance;
    }
}
