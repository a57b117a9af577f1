package com.elralix.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host mapping: a service whose host (as in @Host or given to obtainService) has an entry here
 * is sent to the mapped host instead.
 */
public class ApiDebugService {
    private final Map<String, String> hosts = new ConcurrentHashMap<>();

    public void putHost(String fromHost, String toHost) {
        if (fromHost != null && toHost != null) {
            hosts.put(trim(fromHost), trim(toHost));
        }
    }

    public void clear() {
        hosts.clear();
    }

    public String mapHost(String host) {
        if (host == null) {
            return null;
        }
        String mapped = hosts.get(trim(host));
        return mapped != null ? mapped : host;
    }

    private static String trim(String host) {
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
