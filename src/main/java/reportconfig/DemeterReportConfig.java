package reportconfig;

/**
 * Where and when Demeter uploads: the content log endpoints of the test and release services, and
 * the queue size that starts an upload.
 */
public class DemeterReportConfig {
    public static String getTag() {
        return "YppDemeter";
    }

    public static int getMaxCacheCount() {
        return 20;
    }

    public static String getDebugUrl() {
        return "https://test.apm.example/log/content";
    }

    public static String getReleaseUrl() {
        return "https://apm.example/log/content";
    }
}
