// Stand-in for Doric's dev kit (pub.doric.devkit, not served by any registry): the live-reload link
// to a developer's machine. Here no dev machine is ever connected, so the app is never in dev mode.
package pub.doric.devkit;

public class DoricDev {
    private static final DoricDev INSTANCE = new DoricDev();

    public static DoricDev getInstance() {
        return INSTANCE;
    }

    public boolean isInDevMode() {
        return false;
    }

    public String getIP() {
        return "";
    }
}
