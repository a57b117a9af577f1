/*
 * Holds a fixed set of four domains and a settable array of custom hosts.
 */
package hosts;

public class HostConfig {
    private final static String[] DOMAINS = new String[]{"host-a.example", "host-b.example", "host-c.example", "host-d.example"};
    private static String[] customHosts = null;

    public static void setCustomHosts(String[] hosts) {
        customHosts = hosts;
    }
}
