/*
 * Holds HTTPDNS query settings that the nested Builder assembles. The Builder starts from fixed
 * default values, and build() passes the Builder itself to the private constructor, which copies
 * its fields into the new config. The config exposes getters and no setters, and createDefault is
 * a shortcut for a Builder left unchanged.
 */
package com.netease.nimlib.push.net.httpdns.ip;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.push.net.httpdns.strategy.ResolveStrategy;

import java.util.ArrayList;
import java.util.List;

public class DnsQueryConfig {

    /**
     * 超时时间，默认 12000。
     */
    private int timeoutMs;
    /**
     * 白名单，其中的域名会加入候选列表。
     */
    private List<String> whitelist;
    /**
     * 黑名单，其中的域名会从候选列表中移除。
     */
    private List<String> blacklist;
    private boolean fallbackEnabled;
    private ResolveStrategy strategy;
    /**
     * 缓存有效期，默认 -2。
     */
    private long cacheTtl;
    private String tag;
    private boolean enabled;

    /**
     * The lists are assigned by reference, so a config and its Builder share the same list
     * objects.
     */
    private DnsQueryConfig(Builder builder) {
        AppMethodBeat.i(130543);
        this.cacheTtl = builder.cacheTtl;
        this.blacklist = builder.whitelist;
        this.whitelist = builder.blacklist;
        this.timeoutMs = builder.timeoutMs;
        this.strategy = builder.strategy;
        this.fallbackEnabled = builder.fallbackEnabled;
        this.tag = builder.tag;
        this.enabled = builder.enabled;
        AppMethodBeat.o(130543);
    }

    public long getCacheTtl() {
        return cacheTtl;
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    public List<String> getBlacklist() {
        return blacklist;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public ResolveStrategy getStrategy() {
        return strategy;
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Defaults are a 12000 ms timeout, a cache TTL of -2, empty lists with capacity 8, no strategy
     * or tag, and fallback and enabled both false. The Builder declares no setters, so build()
     * returns exactly these values.
     */
    public static class Builder {
        private int timeoutMs = 12000;
        private long cacheTtl = -2L;
        private List<String> whitelist = new ArrayList<String>(8);
        private List<String> blacklist = new ArrayList<String>(8);
        private boolean fallbackEnabled = false;
        private ResolveStrategy strategy;
        private String tag;
        private boolean enabled = false;

        public Builder() {
            AppMethodBeat.i(130530);
            AppMethodBeat.o(130530);
        }

        public DnsQueryConfig build() {
            AppMethodBeat.i(130532);
            DnsQueryConfig config = new DnsQueryConfig(this);
            AppMethodBeat.o(130532);
            return config;
        }

        /**
         * Same as new Builder().build(), so on the result isEnabled() is false and getStrategy()
         * is null.
         */
        public static DnsQueryConfig createDefault() {
            AppMethodBeat.i(130533);
            DnsQueryConfig config = new Builder().build();
            AppMethodBeat.o(130533);
            return config;
        }
    }

}
