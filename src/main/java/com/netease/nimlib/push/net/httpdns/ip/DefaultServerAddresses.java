package com.netease.nimlib.push.net.httpdns.ip;

/**
 * HttpDNS服务器默认地址。
 */
public interface DefaultServerAddresses {
    /**
     * HttpDNS服务器的IPv6默认地址。
     */
    String[] ipv6Addresses = new String[]{
            "2001:db8::3",
            "2001:db8::4",
            "2001:db8::1",
            "2001:db8::2"
    };

    /**
     * HttpDNS服务器的IPv4默认地址。
     */
    String[] ipv4Addresses = new String[]{
            "203.0.113.1",
            "203.0.113.2",
            "203.0.113.3",
            "203.0.113.4",
    };
}
