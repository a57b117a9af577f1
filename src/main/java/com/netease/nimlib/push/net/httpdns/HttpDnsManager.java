/*
 * Drives HTTP DNS resolution through one shared instance. init stores the context and config,
 * registers a network monitor and starts a first query, and every query start sets a fresh session
 * id. resolve checks that id against the caller's, parses the returned records, caches the usable
 * ones in ServerAddressPool, drops hosts with no usable address, and passes a host-to-IP map to
 * the listener. onNetworkChanged ignores the first network type it sees; each later change reports
 * the change, stops DnsCacheManager, resets the pool and schedules a new query. loadCachedHosts
 * queues the previous network's hosts for prefetching once per network state.
 */
package com.netease.nimlib.push.net.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.push.net.httpdns.callback.ResolveListener;
import com.netease.nimlib.push.net.httpdns.log.DnsLogger;
import com.netease.nimlib.push.net.httpdns.model.DnsRecord;
import com.netease.nimlib.push.net.httpdns.model.HttpDnsResponse;
import com.netease.nimlib.push.net.httpdns.manager.DnsCacheManager;
import com.netease.nimlib.push.net.httpdns.manager.DnsQueryManager;
import com.netease.nimlib.push.net.httpdns.report.DnsReporter;
import com.netease.nimlib.push.net.httpdns.ip.AsyncExecutor;
import com.netease.nimlib.push.net.httpdns.ip.DnsQueryConfig;
import com.netease.nimlib.push.net.httpdns.ip.ServerAddressPool;
import com.netease.nimlib.push.net.httpdns.util.NetworkMonitor;
import com.netease.nimlib.push.net.httpdns.util.NetworkTypeUtil;
import com.netease.nimlib.push.net.httpdns.util.SaltProvider;
import com.netease.nimlib.push.net.httpdns.util.StringHasher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HttpDnsManager {

    private static HttpDnsManager instance;

    private HttpDnsManager() {
    }


    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static HttpDnsManager getInstance() {
        AppMethodBeat.i(130470);
        if (instance == null) {
            synchronized (HttpDnsManager.class) {
                if (instance == null) {
                    instance = new HttpDnsManager();
                }
            }
        }
        HttpDnsManager httpDnsManager = instance;
        AppMethodBeat.o(130470);
        return httpDnsManager;

    }

    // 网络类型是否改变控制冷启动
    private static boolean enabled = true;
    // 网络监听
    private NetworkMonitor networkMonitor;

    private Context appContext;

    private ResolveListener listener;

    /**
     * lastNetworkType is the type before the latest change and picks the hosts for
     * loadCachedHosts. currentNetworkType starts empty, so any non-empty type counts as a change.
     */
    private String lastNetworkType = "";
    private String currentNetworkType = "";

    private DnsQueryConfig config;

    /**
     * Replaced each time a query starts. resolve compares it with the id its caller passes, so
     * results from an older query are discarded.
     */
    private String sessionId = "";

    // 是否已预加载过
    private static boolean cacheLoaded;

    /**
     * A null context makes this a no-op: no config is stored and no query starts. A null config
     * falls back to the default. Each call creates and registers a new NetworkMonitor.
     */
    public void init(Context context, DnsQueryConfig config, boolean isImmediately) {
        AppMethodBeat.i(130471);
        if (context != null) {
            //context 传ApplicationContext
            this.appContext = context.getApplicationContext();
            if (config != null) {
                this.config = config;
            } else {
                this.config = DnsQueryConfig.Builder.createDefault();
            }

            networkMonitor = new NetworkMonitor();
            networkMonitor.register(context);

            //首次立即触发查询，不做延迟
            if (isImmediately) {
                queryImmediately();
            } else {
                // With 0 the query still runs on a timer started from the executor, so init
                // returns first. queryImmediately instead calls startQuery directly on the calling
                // thread.
                scheduleQuery(0);
            }

        }
        AppMethodBeat.o(130471);
    }

    public void init(Context context, boolean isImmediately) {
        AppMethodBeat.i(130472);
        init(context, DnsQueryConfig.Builder.createDefault(), isImmediately);
        AppMethodBeat.o(130472);
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener once set.
     */
    public void setListener(ResolveListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Fills in the default config when init has not set one, so callers never get null.
     */
    public DnsQueryConfig getConfig() {
        AppMethodBeat.i(130473);
        if (this.config == null) {
            this.config = DnsQueryConfig.Builder.createDefault();
        }
        DnsQueryConfig dnsQueryConfig = this.config;
        AppMethodBeat.o(130473);
        return dnsQueryConfig;
    }

    /**
     * 根据域名列表请求dns列表
     */
    public void resolve(List<String> domains, String sessionId) {
        AppMethodBeat.i(130474);
        if (domains == null || domains.isEmpty()) {
            AppMethodBeat.o(130474);
            return;
        }

        // The query runs before the session check, so a result can be fetched and then thrown
        // away.
        HttpDnsResponse response = DnsQueryManager.getInstance().resolve(domains, listener);

        // 查询的时候，如果session改变，则不做后续逻辑
        if (!TextUtils.equals(this.sessionId, sessionId)) {
            DnsLogger.log("HttpDns /d：" + " session has changed!");
            // Every exit after the query removes the requested domains from DnsCacheManager,
            // whether or not the result is used.
            DnsCacheManager.getInstance().removeHosts(domains);
            AppMethodBeat.o(130474);
            return;
        }

        // 请求失败
        if (response == null) {
            DnsCacheManager.getInstance().removeHosts(domains);
            AppMethodBeat.o(130474);
            return;
        }

        final String strResponse = response.getBody();
        DnsLogger.log("HttpDns /d response:  " + strResponse);
        // 解析返回的dns记录
        final List<DnsRecord> dnsRecords = DnsRecord.parseList(strResponse);
        Map<String, List<String>> hostIpsMap = new HashMap<>(8);

        if (dnsRecords == null || dnsRecords.isEmpty()) {
            DnsCacheManager.getInstance().removeHosts(domains);
            AppMethodBeat.o(130474);
            return;
        }

        for (final DnsRecord record : dnsRecords) {
            if (record == null) {
                continue;
            }

            // A record with no address for the current IP type is removed from the pool instead of
            // cached. For example, under type 1 a record holding only IPv6 addresses counts 0.
            if (countIps(record) == 0) {
                ServerAddressPool.removeDomain(record.getHost());
            } else {
                // 需要上报的记录缓存后异步上报
                if (record.shouldReport()) {
                    // This branch prepares and caches the record here, then reports it on a
                    // worker thread.
                    prepareRecord(record);
                    AsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(130456);
                            // The worker reads the same record object that prepareRecord just
                            // filled in. The pool holds a separate object built from it.
                            DnsReporter.getInstance().reportRecord(record);
                            AppMethodBeat.o(130456);
                        }
                    });
                } else {
                    prepareRecord(record);
                }
                // 收到成功的结果
                hostIpsMap.put(record.getHost(), record.getIps());
            }
        }
        DnsCacheManager.getInstance().removeHosts(domains);
        if (listener != null) {
            // The listener is reached only on this path. Failed, empty or stale results return
            // earlier without notifying it.
            listener.onResolved(response.getRequestUrl(), domains.toString(), response.getStatusCode(), strResponse, hostIpsMap);
        }
        AppMethodBeat.o(130474);
    }

    /**
     * 根据IP类型获取对应的ip 计算总IP数量
     */
    private int countIps(DnsRecord record) {
        AppMethodBeat.i(130475);
        int result = 0;
        int ipType = DnsQueryManager.getInstance().getIpType();
        int ipv4IpsCount = record.getIpv4List() == null ? 0 : record.getIpv4List().size();
        int ipv6IpsCount = record.getIpv6List() == null ? 0 : record.getIpv6List().size();
        switch (ipType) {
            case 1:
                result = ipv4IpsCount;
                break;
            case 2:
                result = ipv6IpsCount;
                break;
            case 3:
                result = ipv4IpsCount + ipv6IpsCount;
                break;
            default:
                break;
        }
        AppMethodBeat.o(130475);
        return result;
    }

    /**
     * 根据IP类型整理对应的ip并缓存
     */
    private void prepareRecord(DnsRecord record) {
        AppMethodBeat.i(130476);
        if (record == null || TextUtils.isEmpty(record.getHost())) {
            AppMethodBeat.o(130476);
            return;
        }
        int ipType = DnsQueryManager.getInstance().getIpType();
        switch (ipType) {
            case 1:
                record.setIps(record.getIpv4List());
                break;
            case 2:
                record.setIps(record.getIpv6List());
                break;
            case 3:
                if (TextUtils.equals(record.getIpType(), "ipv6")) {
                    record.appendIpv6();
                    record.appendIpv4();
                } else {
                    record.appendIpv4();
                    record.appendIpv6();
                }
                break;
            default:
                break;

        }
        record.setPrepared(true);
        cacheRecord(record);
        AppMethodBeat.o(130476);
    }


    /**
     * 延迟delay ms触发查询
     *
     * @param delay 延时时间(ms)
     */
    private void scheduleQuery(final long delay) {
        AppMethodBeat.i(130477);
        if (NetworkTypeUtil.isDisconnected()) {
            //无网络时停止轮询，恢复网络时由网络监听继续
            AppMethodBeat.o(130477);
            return;
        }

        //session
        sessionId = StringHasher.hash(SaltProvider.getSalt() + System.currentTimeMillis());

        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(130460);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(130458);
                        // listener and sessionId are read when the timer fires, not when it was
                        // scheduled. If a newer session was set in the meantime, that one is
                        // passed.
                        DnsQueryManager.getInstance().startQuery(listener, sessionId);
                        timer.cancel();
                        AppMethodBeat.o(130458);
                    }
                }, delay);
                AppMethodBeat.o(130460);
            }
        });
        AppMethodBeat.o(130477);

    }

    /**
     * 立即进行一次查询
     */
    private void queryImmediately() {
        AppMethodBeat.i(130478);
        if (NetworkTypeUtil.isDisconnected()) {
            AppMethodBeat.o(130478);
            return;
        }
        sessionId = StringHasher.hash(SaltProvider.getSalt() + System.currentTimeMillis());
        DnsQueryManager.getInstance().startQuery(listener, sessionId);
        AppMethodBeat.o(130478);
    }

    /**
     * cache record to memory
     */
    private void cacheRecord(DnsRecord record) {
        AppMethodBeat.i(130479);
        if (record == null || TextUtils.isEmpty(record.getHost())) {
            AppMethodBeat.o(130479);
            return;
        }

        DnsRecord newRecord = new DnsRecord(record);
        ServerAddressPool.putCache(newRecord.getHost(), newRecord);
        AppMethodBeat.o(130479);

    }

    //触发网络变化
    public void onNetworkChanged() {
        AppMethodBeat.i(130480);
        String networkType = NetworkTypeUtil.getNetworkType();
        if (!TextUtils.isEmpty(networkType) && !networkType.equals(currentNetworkType)) {
            if (enabled) {
                enabled = false;
                currentNetworkType = networkType;
            } else {
                DnsLogger.log("networkType : " + networkType + "  preNetworkType : " + currentNetworkType);
                lastNetworkType = currentNetworkType;
                currentNetworkType = networkType;

                reportNetworkChange(lastNetworkType);

                //停止现在的调度
                DnsCacheManager.getInstance().stop();
                // 网络变化，预加载状态更新
                cacheLoaded = false;
                //每次都更改地址加载
                ServerAddressPool.reset();
                //每次切网络都发起查询
                scheduleQuery(500L);
            }
        }
        AppMethodBeat.o(130480);
    }

    /**
     * Reports only once the first network type seen has cleared enabled.
     */
    private void reportNetworkChange(String preNetworkType) {
        AppMethodBeat.i(130481);
        if (!enabled) {
            DnsReporter.getInstance().reportNetworkChange(preNetworkType);
        }
        AppMethodBeat.o(130481);
    }


    /**
     * 读取上一网络类型缓存的域名，加载至内存
     * 每个网络状态仅能载入一次
     */
    public void loadCachedHosts() {
        AppMethodBeat.i(130482);
        if (cacheLoaded) {
            AppMethodBeat.o(130482);
            return;
        }

        cacheLoaded = true;
        List<String> hosts = ServerAddressPool.getCandidateHosts(lastNetworkType);
        DnsCacheManager.getInstance().addHosts(hosts);
        // 预先获取域名对应的ip
        DnsCacheManager.getInstance().start();
        AppMethodBeat.o(130482);
    }


    /**
     * 获取session id
     */
    public String getSessionId() {
        // Returns the id of the most recently started query, or an empty string before any query
        // has started.
        return sessionId;
    }

}
