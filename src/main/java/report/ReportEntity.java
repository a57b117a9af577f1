/*
 * Report record created only through ReportEntityBuilder and without setters. Its type is a bit
 * mask read by the sinks (1 logcat, 2 Logan, 4 upload, 8 toast), so type 7 reaches three sinks and
 * type 3 reaches two.
 */
package report;

import com.velvatra.avenger.loader.model.PatchRequestInfo;

public class ReportEntity {

    @Override
    public String toString() {
        return "LoaderReportEntity{" +
                "reportType=" + reportType +
                ", stepTag='" + stepTag + '\'' +
                ", content='" + content + '\'' +
                ", patchRequestInfo=" + patchRequestInfo +
                '}';
    }

    /**
     * Each sink tests its own bit of this mask in accepts.
     */
    private int reportType = 1; //上报类型

    private String stepTag = "";//过程标记

    private String content = "";//日志文本内容

    /**
     * Null unless the builder sets it; ToastSink skips reports where it is null.
     */
    private PatchRequestInfo patchRequestInfo;

    private ReportEntity(int reportType, String stepTag, String content, PatchRequestInfo patchRequestInfo) {
        this.reportType = reportType;
        this.stepTag = stepTag;
        this.content = content;
        this.patchRequestInfo = patchRequestInfo;
    }

    public int getReportType() {
        return reportType;
    }

    public String getContent() {
        return content;
    }

    public PatchRequestInfo getPatchRequestInfo() {
        return patchRequestInfo;
    }

    /**
     * Each setter returns the builder for chaining, and fields left unset keep the defaults below.
     */
    public static class ReportEntityBuilder {

        /**
         * The default 1 routes a report to logcat only.
         */
        private int reportType = 1; //上报类型

        private String stepTag = "";//过程标记

        private String content = "";//日志文本内容

        private PatchRequestInfo patchRequestInfo;

        public ReportEntityBuilder setReportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        public ReportEntityBuilder setStepTag(String stepTag) {
            this.stepTag = stepTag;
            return this;
        }

        public ReportEntityBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ReportEntityBuilder setPatchRequestInfo(PatchRequestInfo patchRequestInfo) {
            this.patchRequestInfo = patchRequestInfo;
            return this;
        }

        /**
         * Passes the current values to the constructor, so the builder can be reused.
         */
        public ReportEntity build() {
            return new ReportEntity(reportType, stepTag, content, patchRequestInfo);
        }
    }
}
