package monitor;

import com.dianping.logan.Logan;

/**
 * Records the outcome and cost of a call to a service host in the client log.
 */
public class ApiMonitor {
    private static final ApiMonitor INSTANCE = new ApiMonitor();

    public static ApiMonitor getInstance() {
        return INSTANCE;
    }

    public void report(long time, String host, int apiType, int category, int status, long requestSize, long responseSize, int cost) {
        Logan.w("ApiMonitor time=" + time + " host=" + host + " type=" + apiType + " category=" + category
                + " status=" + status + " request=" + requestSize + " response=" + responseSize + " cost=" + cost, 3);
    }
}
