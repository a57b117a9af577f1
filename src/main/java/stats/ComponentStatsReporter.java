package stats;

import com.velvatra.android.doricdownload.repository.DoricApi;
import com.velvatra.android.doricdownload.repository.ReportRequest;

import log.Logger;

/**
 * Tells the component server how a component download ended: status "0" loaded and checked,
 * "1" failed.
 */
public class ComponentStatsReporter {
    private static final String REPORT_TYPE = "download";

    public void report(String componentKey, String version, String status) {
        ReportRequest request = new ReportRequest();
        request.compentKey = componentKey;
        request.version = version;
        request.status = status;
        request.reportType = REPORT_TYPE;
        DoricApi.reportStatus(request).subscribe(ignored -> {
        }, e -> Logger.info("BriralioDownloader", "component report failed " + componentKey));
    }

    /** The download itself failed. */
    public void reportError(String componentKey, String version) {
        report(componentKey, version, "1");
    }
}
