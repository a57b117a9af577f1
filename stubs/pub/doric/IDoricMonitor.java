// Stand-in for Doric's error monitor (pub.doric, not served by any registry).
package pub.doric;

public interface IDoricMonitor {
    void onException(DoricContext context, Exception e);

    void onLog(int type, String message);
}
