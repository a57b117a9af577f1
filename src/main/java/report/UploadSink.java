/*
 * Sends the attached PatchRequestInfo through PatchApiRequests.ackPatch for types with bit 4 set,
 * such as 7.
 */
package report;

import com.velvatra.avenger.loader.net.PatchApiRequests;

public class UploadSink implements ReportSink {

    @Override
    public void report(ReportEntity reportEntity) {
        // Both the result and the error handlers are empty, so the outcome of the call is ignored.
        PatchApiRequests.ackPatch(reportEntity.getPatchRequestInfo())
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    @Override
    public boolean accepts(int reportType) {
        return (reportType & 4) != 0;
    }
}
