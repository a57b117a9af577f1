/*
 * Shows a short toast with component, patch version and content for reports with bit 8 set, but
 * only in debug mode and when patch request info is attached.
 */
package report;

import android.widget.Toast;

import com.velvatra.environment.EnvironmentService;

public class ToastSink implements ReportSink {

    @Override
    public void report(ReportEntity reportEntity) {
        // A report without patch info is dropped here even when its type matches.
        if (EnvironmentService.getInstance().isDebugMode() && reportEntity.getPatchRequestInfo() != null)
            Toast.makeText(EnvironmentService.getInstance().getContext(), reportEntity.getPatchRequestInfo().component + " " + reportEntity.getPatchRequestInfo().patchVer + " " + reportEntity.getContent(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean accepts(int reportType) {
        return (reportType & 8) != 0;
    }
}
