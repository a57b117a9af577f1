/*
 * Writes each report whose type has bit 2 set to Logan at log type 3, using the report's string
 * form.
 */
package report;

import com.dianping.logan.Logan;

class LoganSink implements ReportSink {

    @Override
    public void report(ReportEntity reportEntity) {
        Logan.w("AvengerLoader: " + reportEntity.toString(), 3);
    }

    @Override
    public boolean accepts(int reportType) {
        // Types 2, 3 and 7 pass this mask.
        return (reportType & 2) != 0;
    }
}
