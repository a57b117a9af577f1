/*
 * Forwards session-info updates from the SDK's session-info service to a JS page through a polled
 * Doric promise. The listener filters updates by configured session ids and posts them to a
 * private HandlerThread. That thread queues each one as a JSON string and, once startPolling has
 * run, flushes the queue every consumeInterval ms. The message codes are the reverse of those in
 * SessionBridge: 101 queues an item and 100 flushes. getSessionInfo answers single lookups;
 * destroy unregisters the listener and stops the thread.
 */
package hermes;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSObject;
import com.velvatra.android.doric_hermes.PromiseFactory;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.sdk.adapter.interfaces.SessionInfoListener;
import com.velvatra.hermes.sdk.adapter.interfaces.SessionInfoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;

import app.device.info.CollectionUtils;
import app.hermes.bridge.HermesSdk;
import hermes.callback.ErrorCallback;

public class SessionInfoBridge implements Handler.Callback {
    private final DoricContext context;
    private final Handler handler;
    private final SessionInfoListener infoListener;
    /**
     * Session ids whose info is forwarded; when empty, any info with a non-empty session id
     * passes. Guarded by synchronized on itself in dispatchInfos and setConfig.
     */
    private final List<String> sessionIds;
    /**
     * Serialised infos waiting for the next flush, appended and drained on the handler thread.
     */
    private final List<String> pendingInfos;

    /**
     * Promise created from "funcId" in startPolling; until it is set, updates are dropped.
     */
    private DoricPromise pendingPromise;
    private long consumeInterval = 500;

    public SessionInfoBridge(DoricContext context) {
        sessionIds = new ArrayList<>();
        pendingInfos = new CopyOnWriteArrayList<>();
        this.context = context;
        HandlerThread thread = new HandlerThread("BriralioHermesSessionInfoThread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        SessionInfoService infoService = HermesSdk.INSTANCE.getSessionInfoService();
        // The listener does no work itself; dispatchInfos decides what reaches the handler thread.
        infoListener = (List<? extends ISessionInfo> infos) -> dispatchInfos(infos);
        infoService.addSessionInfoListener(infoListener);
    }

    private void dispatchInfos(List<? extends ISessionInfo> infos) {
        if (pendingPromise == null) {
            return;
        }
        if (CollectionUtils.isEmpty(infos)) {
            return;
        }
        // Locks out setConfig so the filter list cannot change during this batch.
        synchronized (sessionIds) {
            if (!CollectionUtils.isEmpty(sessionIds)) {
                dispatchMatchedInfos(infos);
            } else {
                for (ISessionInfo info : infos) {
                    if (TextUtils.isEmpty(info.getSessionId())) {
                        continue;
                    }
                    Message.obtain(handler, 101, info).sendToTarget();
                }
            }
        }
    }

    /**
     * Called only with the sessionIds lock held. An info is posted only when its id is non-empty
     * and listed.
     */
    private void dispatchMatchedInfos(List<? extends ISessionInfo> infos) {
        for (ISessionInfo info : infos) {
            String sessionId = info.getSessionId();
            if (TextUtils.isEmpty(sessionId)) {
                continue;
            }
            if (sessionIds.contains(sessionId)) {
                Message.obtain(handler, 101, info).sendToTarget();
            }
        }
    }

    // 101 queues a session info as JSON; 100 flushes the queue to JS and schedules the next flush
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                try {
                    if (msg.obj instanceof ISessionInfo) {
                        ISessionInfo info = (ISessionInfo) msg.obj;
                        pendingInfos.add(JSON.toJSONString(info));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                try {
                    // If no promise is set, the queued items are still cleared and lost.
                    if (!CollectionUtils.isEmpty(pendingInfos)) {
                        // Each array element is the JSON string of one info.
                        JSONArray array = new JSONArray(pendingInfos);
                        if (null != pendingPromise) {
                            pendingPromise.resolve(new JavaValue(array));
                        }
                        pendingInfos.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rescheduled after the try, so the loop survives a failed flush. It picks up the
                // current consumeInterval each time.
                Message message = Message.obtain();
                message.what = 100;
                handler.sendMessageDelayed(message, consumeInterval);
                break;
        }
        return true;
    }

    public void startPolling(JSObject args, DoricPromise promise) {
        pendingPromise = PromiseFactory.createPromiseFromArgument(context, args, "funcId");
        if (pendingPromise != null) {
            handler.post(() -> {
                // Dropping any queued flush before posting a new one keeps just one flush loop
                // running.
                handler.removeMessages(100);
                Message.obtain(handler, 100).sendToTarget();
            });
        }
        promise.resolve();
    }

    public void getSessionInfo(JSObject args, DoricPromise promise) {
        String sessionId = args.getProperty("sessionId").asString().value();
        // The result is cast to ISessionInfo and sent as a JSON string; a serialisation exception
        // rejects the promise with its text.
        HermesSdk.INSTANCE.getSessionInfoService().querySessionInfo(sessionId, new ErrorCallback() {
            @Override
            public void onError(HermesException e) {
                promise.reject(new JavaValue(e.toString()));
            }

            @Override
            public void onResult(Object result) {
                resolveSessionInfo((ISessionInfo) result);
            }

            public void resolveSessionInfo(ISessionInfo iSessionInfo) {
                try {
                    promise.resolve(new JavaValue(JSON.toJSONString(iSessionInfo)));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject(new JavaValue(e.toString()));
                }
            }
        });
    }

    public void setConfig(JSObject args, DoricPromise promise) {
        JSValue value = args.getProperty("sessionIds");
        synchronized (sessionIds) {
            // Always cleared first. A missing, non-array or empty "sessionIds" therefore removes
            // filtering entirely.
            sessionIds.clear();
            if (value.isArray()) {
                String[] array = Arrays.stream(value.asArray().toArray()).map(v -> v.asString().value()).toArray(String[]::new);
                if (null != array && array.length > 0) {
                    sessionIds.addAll(Arrays.asList(array));
                }
            }
        }

        JSValue time = args.getProperty("msgConsumeInterval");
        if (time.isNumber()) {
            long consumeInterval = time.asNumber().toLong();
            // Only positive values replace the interval; otherwise the default 500 ms or the last
            // valid value stays.
            if (consumeInterval > 0) {
                this.consumeInterval = consumeInterval;
            }
        }
        promise.resolve();
    }

    /**
     * Unlike SessionBridge.destroy, the listener is removed before the looper quits.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (infoListener != null) {
            HermesSdk.INSTANCE.getSessionInfoService().removeSessionInfoListener(infoListener);
        }
        handler.getLooper().quit();
    }
}
