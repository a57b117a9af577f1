/*
 * Contract for report outputs: the dispatcher calls report only when accepts returns true for the
 * report type.
 */
package report;

interface ReportSink {
    void report(ReportEntity reportEntity);

    boolean accepts(int reportType);
}
