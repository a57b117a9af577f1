/*
 * Prints each report whose type has bit 1 set through DebugLog under the tag AvengerLoader.
 */
package report;

import logging.DebugLog;

class LogcatSink implements ReportSink {

    @Override
    public void report(ReportEntity reportEntity) {
        DebugLog.log("AvengerLoader", reportEntity.toString());
    }

    @Override
    public boolean accepts(int reportType) {
        // Types 1, 3 and 7 pass, including the builder's default type 1.
        return (reportType & 1) != 0;
    }
}
