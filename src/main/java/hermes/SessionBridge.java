/*
 * Bridges session data from the SDK's session service to a JS page through Doric promises. The
 * constructor registers a SessionListener whose changed sessions are filtered by the configured
 * contact ids and posted as messages to a private HandlerThread. That thread serialises each
 * session to a JSON string in a queue. After startPolling supplies a JS-side promise, the thread
 * flushes the queue to it in a self-rescheduling loop every consumeInterval ms. The other public
 * methods forward single requests to the session service and resolve or reject the caller's
 * promise. destroy stops the thread and unregisters the listener.
 */
package hermes;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSONBuilder;
import com.github.midatix.jscore.JSObject;
import com.velvatra.android.doric_hermes.PromiseFactory;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.sdk.adapter.interfaces.SessionListener;
import com.velvatra.hermes.sdk.adapter.interfaces.SessionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import offline.session.SessionSyncState;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;

import app.hermes.bridge.HermesSdk;
import app.device.info.CollectionUtils;
import hermes.callback.ErrorCallback;

public class SessionBridge implements Handler.Callback {

    private final DoricContext context;
    private final Handler handler;
    private final SessionListener sessionListener;

    /**
     * Contact ids whose sessions are forwarded; when empty, every session with a non-empty contact
     * id passes. The listener thread and setConfig both guard access with synchronized on this
     * list.
     */
    private final List<String> contactIds;
    /**
     * Delay in milliseconds between flushes; setConfig replaces it only with positive values.
     */
    private long consumeInterval = 500;
    /**
     * Sessions already serialised to JSON strings and waiting for the next flush. The
     * copy-on-write list tolerates being read while it is appended to.
     */
    private final List<String> pendingSessions;

    /**
     * Promise built from the "funcId" argument in startPolling. Until it is set, incoming sessions
     * are ignored and flushes deliver nothing.
     */
    private DoricPromise funcPromise;

    public SessionBridge(DoricContext context) {
        contactIds = new ArrayList<>();
        pendingSessions = new CopyOnWriteArrayList<>();
        this.context = context;
        // Each bridge owns one thread, so queueing (what 100) and flushing (what 101) run one
        // after another on it and never overlap.
        HandlerThread thread = new HandlerThread("BriralioHermesSessionThread");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        SessionService sessionService = HermesSdk.INSTANCE.getSessionService();
        sessionListener = new SessionListener() {
            @Override
            public void onSessionsChanged(List<? extends ISession> list) {
                // Changes arriving before startPolling are dropped rather than queued.
                if (funcPromise == null) {
                    return;
                }
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                // Holding the lock keeps setConfig from clearing or refilling contactIds while
                // this batch is filtered.
                synchronized (contactIds) {
                    if (!CollectionUtils.isEmpty(contactIds)) {
                        dispatchSessions(list);
                    } else {
                        for (ISession session : list) {
                            String contactId = session.getContactId();
                            if (TextUtils.isEmpty(contactId)) {
                                continue;
                            }
                            // The ISession object itself travels in the message; it is turned into
                            // JSON later on the handler thread.
                            Message.obtain(handler, 100, session).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onSessionEvent(SessionSyncState state) {

            }

            @Override
            public void deleteSessions(String... strings) {

            }
        };
        sessionService.addSessionListeners(sessionListener);
    }

    /**
     * Runs with the contactIds lock held by the caller, so contains sees a stable list; sessions
     * with an empty contact id or one not in the list are skipped.
     */
    private void dispatchSessions(List<? extends ISession> list) {
        for (ISession session : list) {
            String contactId = session.getContactId();
            if (TextUtils.isEmpty(contactId)) {
                continue;
            }
            if (contactIds.contains(contactId)) {
                Message.obtain(handler, 100, session).sendToTarget();
            }
        }
    }

    // 100 queues a session as JSON; 101 flushes the queue to JS and schedules the next flush
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                try {
                    if (msg.obj instanceof ISession) {
                        ISession session = (ISession) msg.obj;
                        // An exception from serialising one session only skips that session; the
                        // rest of the queue is untouched.
                        pendingSessions.add(JSON.toJSONString(session));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 101:
                try {
                    // The queue is cleared only after a non-empty flush, and even when funcPromise
                    // is null, so those sessions are discarded.
                    if (!CollectionUtils.isEmpty(pendingSessions)) {
                        // The JS side receives an array whose elements are JSON strings, one per
                        // session, not nested objects.
                        JSONArray array = new JSONArray(pendingSessions);
                        if (null != funcPromise) {
                            funcPromise.resolve(new JavaValue(array));
                        }
                        pendingSessions.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rescheduling happens outside the try, so a failed flush still keeps the loop
                // alive. A new interval from setConfig takes effect on the next reschedule; with
                // the default 500 the flushes run twice a second.
                Message message = Message.obtain();
                message.what = 101;
                handler.sendMessageDelayed(message, consumeInterval);
                break;
        }
        return true;
    }

    /**
     * An empty session id skips the delete, but the promise is still resolved without a value.
     */
    public void deleteSession(JSObject args, DoricPromise promise) {
        String sessionId = args.getProperty("sessionId").asString().value();
        if (!TextUtils.isEmpty(sessionId)) {
            HermesSdk.INSTANCE.getSessionService().deleteSession(sessionId);
        }
        promise.resolve();
    }

    /**
     * The promise settles from the service callback: rejected with the exception text, or resolved
     * with the session as a JSON string.
     */
    public void getSession(JSObject args, DoricPromise promise) {
        String sessionId = args.getProperty("sessionId").asString().value();
        HermesSdk.INSTANCE.getSessionService().querySession(sessionId, new ErrorCallback() {
            @Override
            public void onError(HermesException e) {
                promise.reject(new JavaValue(e.toString()));
            }

            @Override
            public void onResult(Object result) {
                resolveSession((ISession) result);
            }

            public void resolveSession(ISession iSession) {
                promise.resolve(new JavaValue(JSON.toJSONString(iSession)));
            }
        });
    }

    /**
     * Passes the "syncRemote" flag to the service's setEnabled for this session and resolves at
     * once, without waiting for any result.
     */
    public void syncSession(JSObject args, DoricPromise promise) {
        String sessionId = args.getProperty("sessionId").asString().value();
        boolean syncRemote = args.getProperty("syncRemote").asBoolean().value();
        HermesSdk.INSTANCE.getSessionService().setEnabled(sessionId, syncRemote);
        promise.resolve();
    }

    /**
     * Pages through sessions from the "anchor" position, at most "limit" of them; the callback
     * hands back the next anchor and whether the end was reached.
     */
    public void loadSessions(JSObject args, DoricPromise promise) {
        String anchor = args.getProperty("anchor").asString().value();
        int limit = args.getProperty("limit").asNumber().toInt();
        HermesSdk.INSTANCE.getSessionService().updateSetting(anchor, limit, (sessions, anchor1, isEnd) -> resolveSessions(promise, sessions, anchor1, isEnd));
    }

    private void resolveSessions(DoricPromise promise, List sessions, String anchor1, boolean isEnd) {
        // Building the result is moved onto the bridge's own thread, off the thread that delivered
        // the callback.
        handler.post(() -> buildSessionsResult(sessions, anchor1, isEnd, promise));
    }

    /**
     * Resolves with an object {data, anchor, isEnd}, where data is an array of JSON strings, one
     * per session. Any exception, such as a list element that is not an ISession, rejects the
     * promise with its text.
     */
    private static void buildSessionsResult(List sessions, String anchor1, boolean isEnd, DoricPromise promise) {
        try {
            List<String> jsonArray = new ArrayList<>();
            for (ISession session : (List<ISession>) sessions) {
                jsonArray.add(JSON.toJSONString(session));
            }

            JSONArray session = new JSONArray(jsonArray);
            JSONObject object = new JSONBuilder()
                    .put("data", session)
                    .put("anchor", anchor1)
                    .put("isEnd", isEnd)
                    .toJSONObject();
            promise.resolve(new JavaValue(object));
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(new JavaValue(e.toString()));
        }
    }

    public void setNoDisturb(JSObject args, DoricPromise promise) {
        String sessionId = args.getProperty("sessionId").asString().value();
        boolean isNoDisturb = args.getProperty("isNoDisturb").asBoolean().value();
        // The Kotlin-style callback receives the boolean result of setting the no-disturb state
        // for this session.
        HermesSdk.INSTANCE.getSessionService().setEnabledWithCallback(sessionId, isNoDisturb, res -> resolveSetResult(promise, res));
    }

    /**
     * Returns null to satisfy the Unit return type expected by the Kotlin function callback.
     */
    private static Unit resolveSetResult(DoricPromise promise, Boolean res) {
        promise.resolve(new JavaValue(res));
        return null;
    }

    public void isSessionExists(JSObject args, DoricPromise promise) {
        String sessionId = args.getProperty("sessionId").asString().value();
        // Answered synchronously; no callback is involved.
        boolean exist = HermesSdk.INSTANCE.getSessionService().isSessionActive(sessionId);
        promise.resolve(new JavaValue(exist));
    }

    public void setTop(JSObject args, DoricPromise promise) {
        String sessionId = args.getProperty("sessionId").asString().value();
        boolean isTop = args.getProperty("isTop").asBoolean().value();
        HermesSdk.INSTANCE.getSessionService().setSessionFlag(sessionId, isTop);
        promise.resolve();
    }

    public void queryNoDisturb(JSObject args, DoricPromise promise) {
        String sessionId = args.getProperty("sessionId").asString().value();
        // updateFlag reports the stored no-disturb flag through its callback, which resolves the
        // promise with that boolean.
        HermesSdk.INSTANCE.getSessionService().updateFlag(sessionId, flag -> resolveQueryResult(promise, flag));
    }

    private static Unit resolveQueryResult(DoricPromise promise, Boolean flag) {
        promise.resolve(new JavaValue(flag));
        return null;
    }

    public void startPolling(JSObject args, DoricPromise promise) {
        // Calling again replaces the earlier promise, so later flushes go only to the newest one.
        funcPromise = PromiseFactory.createPromiseFromArgument(context, args, "funcId");
        if (funcPromise != null) {
            handler.post(() -> {
                // Removing pending flush messages first means repeated startPolling calls keep a
                // single flush loop rather than starting another one each time.
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
            });
        }
        promise.resolve();
    }

    public void setConfig(JSObject args, DoricPromise promise) {
        JSValue value = args.getProperty("sessionIds");
        synchronized (contactIds) {
            // The old filter is always cleared. A missing or non-array "sessionIds", or an empty
            // array, therefore leaves no filter, and all sessions pass.
            contactIds.clear();
            if (value.isArray()) {
                String[] array = Arrays.stream(value.asArray().toArray()).map(v -> v.asString().value()).toArray(String[]::new);
                if (null != array && array.length > 0) {
                    contactIds.addAll(Arrays.asList(array));
                }
            }
        }

        JSValue time = args.getProperty("msgConsumeInterval");
        if (time.isNumber()) {
            long consumeInterval = time.asNumber().toLong();
            // Zero or negative values leave the current interval unchanged; for example, 0 keeps
            // 500.
            if (consumeInterval > 0) {
                this.consumeInterval = consumeInterval;
            }
        }
        promise.resolve();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        // Quitting the looper ends the thread; messages sent to the handler afterwards are not
        // processed.
        handler.getLooper().quit();
        if (sessionListener != null) {
            HermesSdk.INSTANCE.getSessionService().removeSessionListeners(sessionListener);
        }
    }
}
