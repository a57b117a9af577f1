/*
 * Runs a sequence of network checks against one or more hosts on a background AsyncTask and
 * streams their text output to a DiagnoseListener on the main thread. A Builder collects the
 * hosts, the listener and an optional LifecycleOwner, and building registers the helper as a
 * lifecycle observer so that ON_DESTROY calls stop. start moves to the main looper, creates a
 * DiagnoseTask and keeps only a weak reference to it, which isRunning and stop read. For each host
 * the task runs a shell ping, a TCP connect probe, a UDP traceroute and an ICMP traceroute in that
 * order, checking for cancellation between steps.
 */
package com.velvatra.netdiagnose;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

/**
 * 网络诊断工具，用于快速定位网络问题
 *
 */
public class NetDiagnoseHelper implements LifecycleObserver {

    private String[] hosts;
    /**
     * Used when no hosts were given; execute writes it into hosts, so later runs on this helper
     * also use it.
     */
    private String[] defaultHosts = new String[]{"www.baidu.com"};
    private DiagnoseListener listener;
    /**
     * Weak reference, so once it is cleared isRunning reports false and stop has no task to
     * cancel.
     */
    private WeakReference<DiagnoseTask> taskRef;

    private NetDiagnoseHelper(Builder builder) {
        if (builder != null) {
            this.hosts = builder.hosts;
            this.listener = builder.listener;
            if (builder.lifecycleOwner != null) {
                // Registration happens once, at build time; without a LifecycleOwner the caller
                // must call stop itself.
                builder.lifecycleOwner.getLifecycle().addObserver(this);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        stop();
    }

    public static class Builder {
        private String[] hosts;
        private LifecycleOwner lifecycleOwner;
        private DiagnoseListener listener;

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public Builder setHosts(String[] hosts) {
            this.hosts = hosts;
            return this;
        }

        public Builder setListener(DiagnoseListener listener) {
            this.listener = listener;
            return this;
        }

        public NetDiagnoseHelper build() {
            return new NetDiagnoseHelper(this);
        }
    }

    /**
     * 启动诊断
     */
    public void start() {
        // Nothing starts without a listener, and since stop clears the listener, a stopped helper
        // ignores later start calls.
        if (listener != null) {
            // AsyncTask.execute must be called on the main thread, so a call from any other thread
            // is posted to the main looper instead of running directly.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                execute();
            } else {
                new Handler(Looper.getMainLooper()).post(() -> runDiagnosis());
            }
        }
    }

    private void runDiagnosis() {
        execute();
    }


    /**
     * 是否在诊断过程中
     */
    public boolean isRunning() {
        DiagnoseTask currentTask = currentTask();
        if (currentTask != null) {
            return currentTask.getStatus() == AsyncTask.Status.RUNNING;
        }
        return false;
    }

    /**
     * 中止诊断
     */
    public void stop() {
        DiagnoseTask currentTask = currentTask();
        if (currentTask != null) {
            // The listener is detached before cancelling, so onCancelled cannot deliver onFinished
            // after stop.
            currentTask.listener = null;
            if (!currentTask.isCancelled()) {
                // Passing true interrupts the worker thread, which can end a blocking read or
                // connect early.
                currentTask.cancel(true);
            }

            taskRef = null;
        }
        // Called even when no task is held, so a traceroute still in progress is also asked to
        // stop.
        ICMPTraceRoute.cancelTrace();
        listener = null;
    }

    private void execute() {
        if (listener != null) {
            if (hosts == null || hosts.length == 0) {
                hosts = defaultHosts;
            }

            DiagnoseTask task = new DiagnoseTask(listener);
            taskRef = new WeakReference<>(task);
            task.execute(hosts);
        }
    }

    private DiagnoseTask currentTask() {
        return taskRef != null ? taskRef.get() : null;
    }

    private static class DiagnoseTask extends AsyncTask<String, String, Void> {
        /**
         * Public and mutable so stop can detach it; every callback below checks it for null before
         * use.
         */
        public DiagnoseListener listener;

        public DiagnoseTask(DiagnoseListener listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... hosts) {
            return runAllHosts(hosts);
        }

        protected Void runAllHosts(String... hosts) {
            // Every URL header except the first gets a leading newline, so consecutive host
            // reports are separated by a blank line.
            boolean isFirstUrl = true;
            for (String url : hosts) {
                // Cancellation is checked once per host here and again at the start of each step;
                // a step that is already running only stops early if it checks for cancellation
                // itself.
                if (isCancelled()) {
                    return null;
                }
                if (isFirstUrl) {
                    publish("URL: " + url + "\n");
                    isFirstUrl = false;
                } else {
                    publish("\nURL: " + url + "\n");
                }

                pingHost(url);//ping
                runTcpPing(url);
                runUdpTraceroute(url);
                runIcmpTraceroute(url);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            reportProgress(values);
        }

        protected void reportProgress(String... values) {
            super.onProgressUpdate(values);
            // Only the first value is forwarded; every publish call in this class passes exactly
            // one string.
            if (listener != null && values != null && values.length > 0) {
                listener.onMessage(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            handleResult(aVoid);
        }

        protected void handleResult(Void aVoid) {
            super.onPostExecute(aVoid);
            if (listener != null) {
                listener.onFinished();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (listener != null) {
                listener.onFinished();
            }
        }

        public void publish(String... values) {
            publishProgress(values);
        }

        /**
         * ping host
         *
         * @param url ip or url
         */
        private void pingHost(String url) {
            if (isCancelled()) {
                return;
            }
            publishProgress("PING:\n");

            Runtime runtime = Runtime.getRuntime();
            Process process = null;
            // With -c 5, ping sends five echo requests and then exits, so the read loop ends on
            // its own.
            String ping = "/system/bin/ping -c 5 " + url;//发送5个包
            BufferedReader reader = null;
            try {
                process = runtime.exec(ping);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = reader.readLine();
                // No output at all, for example when ping cannot run, is reported as an error;
                // blank lines after the first line are skipped.
                if (line == null) {
                    publishProgress("PING error\n");
                }
                while (line != null) {
                    if (!TextUtils.isEmpty(line.trim())) {
                        publishProgress(line + "\n");// 输出内容
                    }
                    line = reader.readLine();

                    //检测任务是否被停止
                    if (isCancelled()) {
                        // The finally block still runs after this return, closing the error stream
                        // and destroying the ping process.
                        try {
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress("PING error-" + e.toString() + "\n");
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (process != null) {
                    try {
                        // The error stream is never read, so it is closed explicitly before the
                        // process is destroyed.
                        process.getErrorStream().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    process.destroy();
                }
            }
        }

        /**
         * tcp ping
         *
         * @param url
         */
        private void runTcpPing(String url) {
            if (isCancelled()) {
                return;
            }

            // Tool output is forwarded as progress; onFinished is ignored because runTcpPing works
            // synchronously and the task moves on to the next step once it returns.
            NetTools.runTcpPing(url, new DiagnoseListener() {
                @Override
                public void onMessage(String message) {
                    publishProgress(message);
                }

                @Override
                public void onFinished() {
                }
            });
        }

        private void runUdpTraceroute(String url) {
            if (isCancelled()) {
                return;
            }
            // Both traceroutes rely on the callback that the NetTools method passes to the static
            // ICMPTraceRoute.setListener before starting the trace.
            NetTools.runUdpTraceroute(url, new DiagnoseListener() {
                @Override
                public void onMessage(String message) {
                    publishProgress(message);
                }

                @Override
                public void onFinished() {

                }
            });
        }

        private void runIcmpTraceroute(String url) {
            if (isCancelled()) {
                return;
            }
            NetTools.runIcmpTraceroute(url, new DiagnoseListener() {
                @Override
                public void onMessage(String message) {
                    publishProgress(message);
                }

                @Override
                public void onFinished() {

                }
            });
        }

    }
}
