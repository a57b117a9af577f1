/*
 * Keeps the HTTPDNS server endpoints and a per-network DNS cache in static state that most methods
 * guard with the class lock. The default IPv4 and IPv6 endpoint lists are filled once from the
 * inherited address arrays with port 443. The pick methods choose a random entry from them and
 * fall back to the first array entry when a list is empty or yields null. Custom endpoint lists
 * are replaced through the setters and read by getCustomServerAddress. Records enter the cache
 * only through putCache, under the current network type, and the other cache methods read,
 * invalidate or remove them per network type.
 */
package com.netease.nimlib.push.net.httpdns.ip;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.push.net.httpdns.HttpDnsManager;
import com.netease.nimlib.push.net.httpdns.model.DnsRecord;
import com.netease.nimlib.push.net.httpdns.model.ServerEndpoint;
import com.netease.nimlib.push.net.httpdns.util.NetworkTypeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTPDNS 服务器地址池
 * 修改时请注意线程安全
 */
public class ServerAddressPool implements DefaultServerAddresses {
    /**
     * 按网络类型缓存的域名解析记录
     */
    private static final Map<String, Map<String, DnsRecord>> domainCache = new HashMap<>(8);

    /**
     * These lists are filled only in the static block below. They are declared before it, and
     * static initializers run in textual order, so they already exist when that block runs.
     */
    private final static List<ServerEndpoint> defaultIpv4Servers = new ArrayList<>(8);
    private final static List<ServerEndpoint> defaultIpv6Servers = new ArrayList<>(8);
    /**
     * The custom pools start empty and change only through the setters and clear methods below.
     */
    private final static List<ServerEndpoint> customIpv4Servers = new ArrayList<>(8);
    private final static List<ServerEndpoint> customIpv6Servers = new ArrayList<>(8);


    static {
        AppMethodBeat.i(130520);
        initDefaultIpv4Servers();
        initDefaultIpv6Servers();
        AppMethodBeat.o(130520);
    }

    /**
     * 初始化默认的 IPv4 服务端地址
     */
    private static void initDefaultIpv4Servers() {
        AppMethodBeat.i(130490);
        for (String address : ipv4Addresses) {
            // Every default endpoint gets port 443, the same port that the hardcoded fallbacks in
            // the pick methods append.
            defaultIpv4Servers.add(new ServerEndpoint(address, "443"));
        }
        AppMethodBeat.o(130490);
    }

    /**
     * 初始化默认的 IPv6 服务端地址
     */
    private static void initDefaultIpv6Servers() {
        AppMethodBeat.i(130492);
        for (String address : ipv6Addresses) {
            defaultIpv6Servers.add(new ServerEndpoint(address, "443"));
        }
        AppMethodBeat.o(130492);
    }

    /**
     * 随机生成一个索引。
     */
    private static synchronized int randomIndex(int exclusive) {
        AppMethodBeat.i(130493);
        // Callers check that the bound is above zero first, because Random.nextInt throws
        // IllegalArgumentException for zero or less. For example, a bound of 4 gives 0 to 3. A new
        // Random is created on each call.
        int index = new Random().nextInt(exclusive);
        AppMethodBeat.o(130493);
        return index;
    }

    /**
     * 随机获取一个默认服务端地址，格式为 ip:port。
     */
    public static synchronized String getServerAddress(boolean isIpv6) {
        AppMethodBeat.i(130495);
        // Both helpers run under this method's class lock, which also covers their list reads. The
        // fallbacks take the form host:443 for IPv4 and [host]:443 for IPv6.
        String address = isIpv6 ? pickIpv6Address() : pickIpv4Address();
        AppMethodBeat.o(130495);
        return address;
    }

    /**
     * 选择一个 IPv4 地址，包含端口号。
     */
    private static String pickIpv4Address() {
        AppMethodBeat.i(130497);
        List<ServerEndpoint> serverList = defaultIpv4Servers;
        final int effectiveSize = serverList.size();
        // The fallback builds the string straight from the array: the first IPv4 entry followed by
        // ":443".
        if (effectiveSize == 0) { // 没有可用地址时回退到硬编码的第一项
            String address = ipv4Addresses[0] + ":443";
            AppMethodBeat.o(130497);
            return address;
        }
        // The index lies in 0..size-1, so get stays in range while the lock is held.
        ServerEndpoint server = serverList.get(randomIndex(effectiveSize));
        if (server == null) { // 如果随机到的服务器为空，回退到硬编码的第一项
            String address = ipv4Addresses[0] + ":443";
            AppMethodBeat.o(130497);
            return address;
        }
        // Passing false asks ServerEndpoint for the unbracketed host:port form.
        String address = server.getAddress(false);
        AppMethodBeat.o(130497);
        return address;
    }

    /**
     * 选择一个 IPv6 地址，使用方括号包裹并附带端口号。
     */
    private static String pickIpv6Address() {
        AppMethodBeat.i(130499);
        List<ServerEndpoint> serverList = defaultIpv6Servers;
        final int effectiveSize = serverList.size();
        if (effectiveSize == 0) { // 没有可用地址时回退
            String address = "[" + ipv6Addresses[0] + "]:443";
            AppMethodBeat.o(130499);
            return address;
        }
        ServerEndpoint server = serverList.get(randomIndex(effectiveSize));
        if (server == null) {
            String address = "[" + ipv6Addresses[0] + "]:443";
            AppMethodBeat.o(130499);
            return address;
        }
        // Passing true selects the IPv6 form, which is meant to match the bracketed fallback
        // above.
        String address = server.getAddress(true);
        AppMethodBeat.o(130499);
        return address;
    }

    /**
     * 随机获取一个自定义 IP 服务器地址（根据是否需要 IPv6）。
     */
    public static synchronized String getCustomServerAddress(boolean isIpv6) {
        AppMethodBeat.i(130500);
        // Unlike the default pickers, an empty custom pool or a null element yields null instead
        // of a hardcoded address, so callers must handle a missing custom server.
        List<ServerEndpoint> deque = isIpv6 ? customIpv6Servers : customIpv4Servers;
        final int effectiveSize = deque.size();
        if (effectiveSize == 0) {
            AppMethodBeat.o(130500);
            return null;
        }
        ServerEndpoint server = deque.get(randomIndex(effectiveSize));
        if (server == null) {
            AppMethodBeat.o(130500);
            return null;
        }
        String address = server.getAddress(isIpv6);
        AppMethodBeat.o(130500);
        return address;
    }

    /**
     * 随机获取一个默认服务端地址，仅包含 ip。
     */
    public static synchronized String getServerHost(boolean isIpv6) {
        AppMethodBeat.i(130501);
        // Makes the same random choice as getServerAddress but returns only the host, with no port
        // or brackets. It falls back to the first array entry.
        String host = isIpv6 ? pickIpv6Host() : pickIpv4Host();
        AppMethodBeat.o(130501);
        return host;
    }

    private static String pickIpv4Host() {
        AppMethodBeat.i(130502);
        List<ServerEndpoint> serverList = defaultIpv4Servers;
        final int effectiveSize = serverList.size();
        if (effectiveSize == 0) { // 没有可用地址时回退到硬编码第一项
            String host = ipv4Addresses[0];
            AppMethodBeat.o(130502);
            return host;
        }
        ServerEndpoint server = serverList.get(randomIndex(effectiveSize));
        if (server == null) {
            String host = ipv4Addresses[0];
            AppMethodBeat.o(130502);
            return host;
        }
        // getHost returns the host part alone, so IPv4 and IPv6 results take the same form here.
        String host = server.getHost();
        AppMethodBeat.o(130502);
        return host;
    }

    private static String pickIpv6Host() {
        AppMethodBeat.i(130503);
        List<ServerEndpoint> serverList = defaultIpv6Servers;
        final int effectiveSize = serverList.size();
        if (effectiveSize == 0) { // 没有可用地址时回退
            String host = ipv6Addresses[0];
            AppMethodBeat.o(130503);
            return host;
        }
        ServerEndpoint server = serverList.get(randomIndex(effectiveSize));
        if (server == null) {
            String host = ipv6Addresses[0];
            AppMethodBeat.o(130503);
            return host;
        }
        String host = server.getHost();
        AppMethodBeat.o(130503);
        return host;
    }

    /**
     * 修改自定义服务端地址池(IPv4)。
     */
    public static synchronized void setCustomIpv4Servers(List<ServerEndpoint> customIps) {
        AppMethodBeat.i(130504);
        // A null or empty list leaves the current pool unchanged; use clearCustomIpv4Servers to
        // empty it. Otherwise the entries are added into the pool's own list, so later adds or
        // removals on customIps do not affect the pool.
        if (customIps != null && customIps.size() > 0) {
            customIpv4Servers.clear();
            customIpv4Servers.addAll(customIps);
        }
        AppMethodBeat.o(130504);
    }

    /**
     * 修改自定义服务端地址池(IPv6)。
     */
    public static synchronized void setCustomIpv6Servers(List<ServerEndpoint> customIps) {
        AppMethodBeat.i(130505);
        // Follows the same rule as the IPv4 setter: null or empty input keeps the existing IPv6
        // pool.
        if (customIps != null && customIps.size() > 0) {
            customIpv6Servers.clear();
            customIpv6Servers.addAll(customIps);
        }
        AppMethodBeat.o(130505);
    }

    /**
     * 清除自定义服务器地址池。
     */
    public static synchronized void clearCustomServers() {
        AppMethodBeat.i(130506);
        // Both clears run inside this method's lock. The nested synchronized calls re-enter the
        // same class monitor, so no other synchronized caller can see only one pool cleared.
        clearCustomIpv4Servers();
        clearCustomIpv6Servers();
        AppMethodBeat.o(130506);
    }

    /**
     * 清除自定义 IPv4 服务器地址池。
     */
    public static synchronized void clearCustomIpv4Servers() {
        AppMethodBeat.i(130507);
        customIpv4Servers.clear();
        AppMethodBeat.o(130507);
    }

    /**
     * 清除自定义 IPv6 服务器地址池。
     */
    public static synchronized void clearCustomIpv6Servers() {
        AppMethodBeat.i(130509);
        customIpv6Servers.clear();
        AppMethodBeat.o(130509);
    }


    /**
     * 获取当前网络类型下缓存中有效的 ip。
     */
    public static synchronized List<String> getValidCachedIps() {
        AppMethodBeat.i(130512);
        // Only the map for the current network type is read; records cached under other network
        // types are ignored.
        String networkType = NetworkTypeUtil.getCurrentNetworkType();
        Map<String, DnsRecord> cachedDnsMap = getDomainCache().get(networkType);
        // A missing or empty map gives null, while a map whose records are all invalid gives an
        // empty list. Callers therefore see two different empty results.
        if (cachedDnsMap == null || cachedDnsMap.size() == 0) {
            AppMethodBeat.o(130512);
            return null;
        }
        List<String> result = new ArrayList<>(cachedDnsMap.size());
        String domain;
        DnsRecord entry;
        Set<String> keySet = cachedDnsMap.keySet();
        for (String key : keySet) {
            domain = key;
            entry = cachedDnsMap.get(domain);
            // Records that are null or fail isValid are skipped and the rest contribute one IP per
            // domain. For example, three cached domains with one invalid record give two IPs.
            if (entry == null || !entry.isValid()) {
                continue;
            }
            result.add(entry.getIp());
        }
        AppMethodBeat.o(130512);
        return result;
    }

    /**
     * 将指定网络类型下的所有缓存记录标记为失效
     */
    public static synchronized void invalidateDomain(String networkType) {
        AppMethodBeat.i(130514);
        // The network type comes from the caller, not from the current network, so records under
        // any network type can be marked. The entries stay in the map with invalidate(true)
        // applied.
        Map<String, DnsRecord> cachedDnsMap = domainCache.get(networkType);
        if (cachedDnsMap == null || cachedDnsMap.isEmpty()) {
            AppMethodBeat.o(130514);
            return;
        }
        Collection<DnsRecord> values = cachedDnsMap.values();
        for (DnsRecord record : values) {
            if (record == null) {
                continue;
            }
            record.invalidate(true);
        }
        AppMethodBeat.o(130514);
    }


    /**
     * 移除某域名的缓存
     */
    public static synchronized void removeDomain(String domain) {
        AppMethodBeat.i(130515);
        if (TextUtils.isEmpty(domain)) {
            AppMethodBeat.o(130515);
            return;
        }
        // Only the domain's entry under the current network type is removed; the same domain
        // cached under other network types stays.
        String networkType = NetworkTypeUtil.getCurrentNetworkType();
        Map<String, DnsRecord> cachedDnsMap = domainCache.get(networkType);
        if (cachedDnsMap == null) {
            AppMethodBeat.o(130515);
            return;
        }
        cachedDnsMap.remove(domain);
        AppMethodBeat.o(130515);
    }


    /**
     * 获取所有可用域名。
     */
    public static synchronized List<String> getCandidateHosts(String networkType) {
        AppMethodBeat.i(130517);
        // The set merges duplicates, so a domain that appears in the whitelist and in both cache
        // maps is returned once. The order of the result is unspecified.
        Set<String> hostSet = new HashSet<>();
        Map<String, Map<String, DnsRecord>> cacheMap = getDomainCache();
        List<String> whitelist = HttpDnsManager.getInstance().getConfig().getWhitelist();
        if (whitelist != null && !whitelist.isEmpty()) {
            hostSet.addAll(whitelist);
        }

        if (cacheMap != null && !cacheMap.isEmpty()) {
            Map<String, DnsRecord> currDnsMap = cacheMap.get(networkType);
            // When networkType equals the current type, both lookups fetch the same map, and the
            // set absorbs the repeated keys.
            Map<String, DnsRecord> networkDnsMap = cacheMap.get(NetworkTypeUtil.getCurrentNetworkType());
            if (currDnsMap != null && !currDnsMap.isEmpty()) {
                hostSet.addAll(currDnsMap.keySet());
            }
            if (networkDnsMap != null && !networkDnsMap.isEmpty()) {
                hostSet.addAll(networkDnsMap.keySet());
            }
        }

        // Blacklist filtering runs last, so a blacklisted domain is dropped even if it is
        // whitelisted or cached. Removing through the iterator avoids a
        // ConcurrentModificationException from changing the set while looping over it.
        Iterator<String> iterator = hostSet.iterator();
        while (iterator.hasNext()) {
            String host = iterator.next();

            if (isBlacklisted(host)) {
                iterator.remove();
            }
        }

        List<String> result = new ArrayList<>(hostSet);
        AppMethodBeat.o(130517);
        return result;
    }

    /**
     *  添加到域名缓存中
     */
    public static synchronized void putCache(String domain, DnsRecord entry) {
        AppMethodBeat.i(130513);
        if (TextUtils.isEmpty(domain) || entry == null) {
            AppMethodBeat.o(130513);
            return;
        }

        // A record tagged with a network type other than the current one is dropped without being
        // stored.
        String networkType = NetworkTypeUtil.getCurrentNetworkType();
        if (!TextUtils.equals(entry.getNetworkType(), networkType)) {
            AppMethodBeat.o(130513);
            return;
        }
        Map<String, Map<String, DnsRecord>> cacheMap = domainCache;
        Map<String, DnsRecord> cachedDnsMap = cacheMap.get(networkType);
        // Each per-network map is created on the first put for that network type.
        if (cachedDnsMap == null) {
            cachedDnsMap = new ConcurrentHashMap<>();
            cacheMap.put(networkType, cachedDnsMap);
        }
        // After the remove and then the put, the domain maps only to the new record, replacing any
        // older one.
        cachedDnsMap.remove(domain);
        cachedDnsMap.put(domain, entry);
        AppMethodBeat.o(130513);
    }

    /**
     * Returns the live outer map rather than a copy, and takes no lock.
     */
    public static Map<String, Map<String, DnsRecord>> getDomainCache() {
        return domainCache;
    }

    /**
     * 判断是否为黑名单 域名
     */
    public static boolean isBlacklisted(String host) {
        AppMethodBeat.i(130518);
        // Reads the blacklist from the current HttpDnsManager config on every call and matches the
        // host through List.contains, which uses equals. This method is not synchronized itself.
        List<String> blacklist = HttpDnsManager.getInstance().getConfig().getBlacklist();
        boolean blacklisted = blacklist != null && blacklist.contains(host);
        AppMethodBeat.o(130518);
        return blacklisted;
    }
}
