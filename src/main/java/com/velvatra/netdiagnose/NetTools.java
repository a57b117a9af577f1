/*
 * Standalone network helpers: a clipboard copy, plus a TCP connect probe and UDP and ICMP
 * traceroute wrappers that report progress as text through a DiagnoseListener. runTcpPing resolves
 * the host and connects synchronously on the calling thread. The traceroute methods install a
 * callback on ICMPTraceRoute and then start the trace, relaying its output, success and errors to
 * the listener. Each of the three probes returns immediately, without output, when the listener is
 * null.
 */
package com.velvatra.netdiagnose;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络相关工具类，可以单独使用
 *
 */
public class NetTools {

    /**
     * 复制文本
     */
    public static boolean copyToClipboard(Context context, String message) {
        boolean result = true;
        try {
            // Any failure, including a null context, is caught and reported as false.
            ClipboardManager clipManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", message);
            clipManager.setPrimaryClip(clipData);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    public static void runTcpPing(String url, DiagnoseListener listener) {
        if (listener == null) {
            return;
        }
        listener.onMessage("TCP Ping:\n");

        final InetAddress[] ips;
        try {
            ips = InetAddress.getAllByName(url);
        } catch (Exception e) {
            listener.onMessage("tcpPing error-" + e.toString() + "\n");
            listener.onFinished();
            return;
        }

        // Only the first resolved address is probed; getAllByName throws instead of returning an
        // empty array, so index 0 exists.
        final String ip = ips[0].getHostAddress();

        // The port is fixed at 80, so a host that accepts no connections on that port fails the
        // probe even if it is reachable.
        final int port = 80;
        final String hostName = ip;

        final InetSocketAddress addr = new InetSocketAddress(hostName, port);

        // Three attempts, each with a 20-second connect timeout; a failure on the first attempt
        // ends the probe with a single error message, while later failures are reported and the
        // loop continues.
        for (int i = 0; i < 3; i++) {
            long startTime = System.currentTimeMillis();
            try {
                tcpConnect(addr, 20000);
            } catch (Exception e) {
                if (i == 0) {
                    listener.onMessage("tcpPing error-" + e.toString() + "\n");
                    listener.onFinished();
                    return;
                } else {
                    listener.onMessage("connect to " + hostName + ":" + port + ", fail" + e.toString() + "\n");
                    continue;
                }
            }

            long usedTime = System.currentTimeMillis() - startTime;
            int dt = (int) usedTime;
            long waitTime = 0;

            // Attempts faster than 100 ms are padded to about 100 ms, e.g. dt 30 sleeps 70 ms; dt
            // 0 or 100 and above adds no wait, and the printed time is the connect time without
            // the sleep.
            if (100 > dt && dt > 0) {
                waitTime = 100 - dt;
            }

            if (waitTime > 0) {
                try {
                    Thread.sleep(waitTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            listener.onMessage("connect to " + hostName + ":" + port + ", " + dt + "ms" + "\n");
        }
        listener.onFinished();

    }

    /**
     * udp traceroute
     *
     */
    public static void runUdpTraceroute(String url, DiagnoseListener listener) {
        if (listener == null) {
            return;
        }
        listener.onMessage("UDP Traceroute:\n");

        // The callback is installed before traceRoute starts because it is the only path by which
        // trace output and completion reach the listener; the UDP and ICMP calls each install
        // their own.
        ICMPTraceRoute.setListener(new TraceCallback() {
            @Override
            public void onSuccess(String msg) {
                // The msg argument is ignored; only a fixed completion line is sent.
                listener.onMessage("UDP Traceroute complete\n");
                listener.onFinished();
            }

            @Override
            public void onOutput(String msg) {
                listener.onMessage(msg);
            }

            @Override
            public void onError(int errorCode, String error) {
                listener.onMessage("\nUDP Traceroute error: " + error + "\n");
                listener.onFinished();
            }
        });
        ICMPTraceRoute.traceRoute(url, "UDP");
    }

    public static void runIcmpTraceroute(String url, DiagnoseListener listener) {
        if (listener == null) {
            return;
        }
        listener.onMessage("ICMP Traceroute:\n");

        ICMPTraceRoute.setListener(new TraceCallback() {
            @Override
            public void onSuccess(String msg) {
                listener.onMessage("ICMP Traceroute complete\n");
                listener.onFinished();
            }

            @Override
            public void onOutput(String msg) {
                listener.onMessage(msg);
            }

            @Override
            public void onError(int errorCode, String error) {
                listener.onMessage("\nICMP Traceroute error: " + error + "\n");
                listener.onFinished();
            }
        });
        ICMPTraceRoute.traceRoute(url, "ICMP");
    }

    /**
     * tcp ping
     *
     * @param addr
     * @param timeout
     * @throws Exception
     */
    private static void tcpConnect(InetSocketAddress addr, int timeout) throws Exception {
        Socket socket = null;
        try {
            socket = new Socket();
            // Only the connect itself is timed; no data is sent, and the socket is closed right
            // away in finally.
            socket.connect(addr, timeout);

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that runTcpPing can count this attempt as failed rather than time it.
            throw e;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
