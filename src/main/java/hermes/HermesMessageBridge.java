/*
 * Connects a chat SDK to a Doric JavaScript page. Incoming messages, send-state changes and upload
 * progress go to callback promises the page registers, while query and send calls settle the
 * promise passed with each call. A dedicated HandlerThread orders the work through three message
 * codes: 100 queues an incoming message as a JSON string, 101 flushes the queue to the polling
 * callback and reschedules itself, and 102 reports a send state. The SDK listener filters by
 * sender and by the session list set in configureListening before it posts code 100. Incoming
 * messages are queued only after startPolling registers its callback, and dispose unregisters the
 * listener and stops the thread.
 */
package hermes;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSONBuilder;
import com.github.midatix.jscore.JSObject;
import com.velvatra.android.doric_hermes.PromiseFactory;
import com.velvatra.android.doric_hermes.message.SendMessageState;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.sdk.adapter.interfaces.ChatService;
import com.velvatra.hermes.sdk.adapter.interfaces.MessageSession;
import com.velvatra.hermes.sdk.adapter.login.LoginUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.utils.DoricJSDispatcher;

import app.device.info.CollectionUtils;
import app.hermes.bridge.HermesSdk;
import app.channel.listener.MessageCallback;
import hermes.callback.ErrorCallback;
import hermes.json.JsonHelper;

public class HermesMessageBridge implements Handler.Callback {
    /**
     * Long-lived callback set by startPolling. While it is null the listener drops incoming
     * messages, and each 101 tick resolves it with the batched queue.
     */
    private DoricPromise messagePollPromise;
    /**
     * Milliseconds between 101 flush ticks. It stays 500 until configureListening supplies a
     * positive value, and it is read each time a tick is rescheduled.
     */
    private long msgConsumeInterval;
    /**
     * Callback set by listenProgress that receives message-plus-progress objects during sends;
     * progress is not reported while it is null.
     */
    private DoricPromise progressPromise;
    /**
     * Used only to deliver progress updates, which arrive in the SDK send callback and are not
     * routed through the handler thread.
     */
    private final DoricJSDispatcher dispatcher;
    private final Handler handler;
    /**
     * Incoming messages already turned into JSON strings, waiting for the next 101 flush; code 100
     * adds to it and code 101 drains it.
     */
    private final List<String> pendingMessages;
    private final MessageSession messageListener;
    /**
     * Session filter, where an empty list means every session is forwarded. Every access
     * synchronizes on the list itself, because the listener and configureListening both touch it.
     */
    private final List<String> sessionIds;
    /**
     * Callback set by listenSendState and resolved from code 102 with the message and its numeric
     * state.
     */
    private DoricPromise statePromise;

    /**
     * Starts the worker thread and registers the SDK listener at once; the polling loop does not
     * start until startPolling is called.
     */
    public HermesMessageBridge(DoricContext doricContext) {
        AppMethodBeat.i(47474);
        this.sessionIds = new ArrayList();
        this.pendingMessages = new CopyOnWriteArrayList();
        this.dispatcher = new DoricJSDispatcher();
        this.msgConsumeInterval = 500;
        this.context = doricContext;
        // Every handler message and posted runnable in this class runs on this one thread, so the
        // cases of handleMessage never run at the same time.
        HandlerThread handlerThread = new HandlerThread("BriralioHermesMessageThread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper(), this);
        ChatService chatService = HermesSdk.INSTANCE.getChatService();
        // Registered with the chat service below and removed again in dispose; of its three
        // methods only handleMessage does any work.
        MessageSession listener = new MessageSession(null) {
            public void updateSession(String str, int i, long j) {
            }

            public void updateAvatar(String str, String... strArr) {
            }

            public void handleMessage(final IMessage iMessage) {
                AppMethodBeat.i(47155);
                // Nothing is queued until startPolling has set a callback, so messages that arrive
                // earlier are not buffered.
                if (HermesMessageBridge.this.messagePollPromise == null) {
                    AppMethodBeat.o(47155);
                    return;
                }
                LoginUser currentUser = HermesSdk.INSTANCE.getLoginAdapter().getCurrentUser();
                String accId = currentUser != null ? currentUser.getAccId() : "";
                // Messages sent by the current user are not forwarded
                if (iMessage != null && !TextUtils.equals(iMessage.getFromAccount(), accId)) {
                    String sessionId = iMessage.getSessionId();
                    synchronized (HermesMessageBridge.this.sessionIds) {
                        // An empty filter forwards every message. Otherwise one code 100 is posted
                        // per matching entry, so a session id listed twice queues the same message
                        // twice.
                        if (CollectionUtils.isEmpty(HermesMessageBridge.this.sessionIds)) {
                            Message.obtain(HermesMessageBridge.this.handler, 100, iMessage).sendToTarget();
                        } else {
                            for (final String str : HermesMessageBridge.this.sessionIds) {
                                if (TextUtils.equals(str, sessionId)) {
                                    Message.obtain(HermesMessageBridge.this.handler, 100, iMessage).sendToTarget();
                                }
                            }
                        }
                    }
                }
                AppMethodBeat.o(47155);
            }
        };
        this.messageListener = listener;
        chatService.addSessions(listener);
        AppMethodBeat.o(47474);
    }

    public DoricContext getContext() {
        return this.context;
    }

    /**
     * Page context that PromiseFactory uses to turn funcId arguments into callbacks.
     */
    private final DoricContext context;

    /**
     * Runs on the handler thread for codes posted by the listener, by sendMessage, by startPolling
     * and by its own rescheduling, and always returns true to mark the message handled.
     */
    public boolean handleMessage(Message message) {
        AppMethodBeat.i(47437);
        switch (message.what) {
            case 100:
                try {
                    if (message.obj instanceof IMessage) {
                        IMessage iMessage = (IMessage) message.obj;
                        // fastjson turns each message into a string here, so the page later
                        // receives an array of JSON strings rather than nested objects.
                        this.pendingMessages.add(JSON.toJSONString(iMessage));
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 101:
                try {
                    // An empty queue skips the resolve, so the page is called only when there is
                    // something new.
                    if (!CollectionUtils.isEmpty(this.pendingMessages)) {
                        JSONArray jSONArray = new JSONArray(this.pendingMessages);
                        if (this.messagePollPromise != null) {
                            this.messagePollPromise.resolve(new JavaValue(jSONArray));
                        }
                        // Clearing right after the resolve can't lose a message, because code 100
                        // runs on this same thread and can't add one in between.
                        this.pendingMessages.clear();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Rescheduled every time, even after an exception, so the loop keeps running until
                // dispose removes pending messages and quits the looper. With the default 500 ms
                // the queue is flushed about twice a second.
                Message obtain = Message.obtain();
                obtain.what = 101;
                this.handler.sendMessageDelayed(obtain, this.msgConsumeInterval);
                break;
            case 102:
                Object obj = message.obj;
                try {
                    // arg1 carries the SendMessageState code chosen in sendMessage; when no state
                    // callback is set, the event is dropped.
                    if ((obj instanceof IMessage) && this.statePromise != null) {
                        IMessage iMessage2 = (IMessage) obj;
                        int state = message.arg1;
                        JSONObject stateJson = new JSONBuilder()
                                .put("message", JSON.toJSONString(iMessage2)).put("state", Integer.valueOf(state)).toJSONObject();
                        this.statePromise.resolve(new JavaValue(stateJson));
                        break;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    break;
                }
            default:
                break;
        }
        AppMethodBeat.o(47437);
        return true;
    }

    /**
     * Reports WILL_SEND before handing the message to the SDK, then FAILED or SUCCESS from its
     * callback. All three states go through code 102 on the same handler, so they reach
     * handleMessage in the order they were posted.
     */
    private void sendMessage(IMessage iMessage) {
        AppMethodBeat.i(47697);
        if (iMessage == null) {
            AppMethodBeat.o(47697);
            return;
        }
        Message.obtain(this.handler, 102, SendMessageState.WILL_SEND.state, 0, iMessage).sendToTarget();
        HermesSdk.INSTANCE.getChatService().sendMessage(iMessage, new MessageCallback() {
            public void onError(HermesException hermesException) {
                AppMethodBeat.i(47329);
                Message.obtain(HermesMessageBridge.this.handler, 102, SendMessageState.FAILED.state, 0, iMessage).sendToTarget();
                AppMethodBeat.o(47329);
            }

            // Progress is dispatched through DoricJSDispatcher. The promise is checked again
            // inside the task because listenProgress may replace it before the task runs.
            public void onProgress(final double progress) {
                AppMethodBeat.i(47316);
                if (HermesMessageBridge.this.progressPromise != null) {
                    HermesMessageBridge.this.dispatcher.dispatch(new Callable<AsyncResult>() {
                        public AsyncResult call() throws Exception {
                            AppMethodBeat.i(47361);
                            if (HermesMessageBridge.this.progressPromise != null) {
                                try {
                                    JSONObject progressJson = new JSONBuilder()
                                            .put("message", JSON.toJSONString(iMessage)).put("progress", Double.valueOf(progress)).toJSONObject();
                                    HermesMessageBridge.this.progressPromise.resolve(new JavaValue(progressJson));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AppMethodBeat.o(47361);
                            return null;
                        }
                    });
                }
                AppMethodBeat.o(47316);
            }

            public void onResult(Object obj) {
                AppMethodBeat.i(47346);
                // SUCCESS carries the object the SDK passes back, not the iMessage that was handed
                // to sendMessage.
                IMessage sentMessage = (IMessage) obj;
                Message.obtain(HermesMessageBridge.this.handler, 102, SendMessageState.SUCCESS.state, 0, sentMessage).sendToTarget();
                AppMethodBeat.o(47346);
            }
        });
        AppMethodBeat.o(47697);
    }

    /**
     * Returns the parsed value, or 0 for any input that can't be parsed: "1700" gives 1700, while
     * an empty or non-numeric string gives 0.
     */
    private long parseLongOrZero(String str) {
        long value = 0;
        AppMethodBeat.i(47726);
        try {
            value = Long.parseLong(str);
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(47726);
        return value;
    }

    /**
     * Resolves the call promise with the stored message as a JSON string, or rejects it with the
     * text of the SDK exception.
     */
    public void queryMessage(JSObject args, final DoricPromise doricPromise) {
        AppMethodBeat.i(47680);
        String messageId = args.getProperty("messageId").asString().value();
        HermesSdk.INSTANCE.getChatService().queryMessage(messageId, new ErrorCallback() {
            public void onError(HermesException hermesException) {
                AppMethodBeat.i(47270);
                doricPromise.reject(new JavaValue(hermesException.toString()));
                AppMethodBeat.o(47270);
            }

            public void onResult(Object obj) {
                AppMethodBeat.i(47288);
                handleMessageResult((IMessage) obj);
                AppMethodBeat.o(47288);
            }

            public void handleMessageResult(IMessage iMessage) {
                AppMethodBeat.i(47279);
                doricPromise.resolve(new JavaValue(JSON.toJSONString(iMessage)));
                AppMethodBeat.o(47279);
            }
        });
        AppMethodBeat.o(47680);
    }

    public void startPolling(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47513);
        // PromiseFactory builds a reusable callback from the funcId argument. If it yields null,
        // polling is not started, but the call still resolves.
        this.messagePollPromise = PromiseFactory.createPromiseFromArgument(getContext(), args, "funcId");
        if (this.messagePollPromise != null) {
            // Done on the handler thread so that removing and re-sending 101 can't race a tick in
            // progress; calling startPolling again replaces the callback without starting a second
            // loop.
            this.handler.post(() -> {
                this.handler.removeMessages(101);
                Message.obtain(this.handler, 101).sendToTarget();
            });
        }
        doricPromise.resolve();
        AppMethodBeat.o(47513);
    }

    /**
     * Loads one page of history. The result has data (JSON strings), anchor (the time of the first
     * message after reversal, as a string) and isEnd.
     */
    public void fetchHistory(JSObject args, final DoricPromise doricPromise) {
        AppMethodBeat.i(47535);
        String sessionId = args.getProperty("sessionId").asString().value();
        String anchor = args.getProperty("anchor").asString().value();
        final int limit = args.getProperty("limit").asNumber().toInt();
        final int sessionType = args.getProperty("sessionType").asNumber().toInt();
        // A missing session id or a limit of zero or less is rejected without calling the SDK.
        if (TextUtils.isEmpty(sessionId) || limit <= 0) {
            doricPromise.reject(new JavaValue(""));
            AppMethodBeat.o(47535);
            return;
        }
        // An absent or non-numeric anchor becomes 0 through parseLongOrZero.
        final long anchorTime = parseLongOrZero(TextUtils.isEmpty(anchor) ? "" : anchor);
        HermesSdk.INSTANCE.getChatService().queryHistory(sessionType, sessionId, anchorTime, limit, new ErrorCallback() {
            public void onError(HermesException hermesException) {
                AppMethodBeat.i(47195);
                doricPromise.reject(new JavaValue(hermesException.toString()));
                AppMethodBeat.o(47195);
            }

            public void onResult(Object obj) {
                AppMethodBeat.i(47198);
                handleList((List) obj);
                AppMethodBeat.o(47198);
            }

            public void handleList(final List<IMessage> list) {
                AppMethodBeat.i(47189);
                if (list == null) {
                    AppMethodBeat.o(47189);
                    return;
                }
                // Reversal and serialisation run on the handler thread, not inside the SDK
                // callback.
                HermesMessageBridge.this.handler.post(new Runnable() {
                    public void run() {
                        AppMethodBeat.i(47244);
                        try {
                            // Reverses in place the list the SDK returned, so the anchor below is
                            // the time of the element that was originally last.
                            Collections.reverse(list);
                            String str = "";
                            if (!list.isEmpty()) {
                                str = str + ((IMessage) list.get(0)).getTime();
                            }
                            // Fewer results than requested marks the end: with limit 20 and 12
                            // messages isEnd is true, while exactly 20 messages gives false even
                            // if no more exist.
                            boolean isEnd = list.size() < limit;
                            ArrayList arrayList = new ArrayList();
                            for (IMessage message : list) {
                                arrayList.add(JSON.toJSONString(message));
                            }
                            JSONArray jSONArray = new JSONArray(arrayList);
                            JSONObject result = new JSONBuilder()
                                    .put("data", jSONArray).put("anchor", str).put("isEnd", Boolean.valueOf(isEnd)).toJSONObject();
                            doricPromise.resolve(new JavaValue(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            doricPromise.reject(new JavaValue(e.getMessage()));
                        }
                        AppMethodBeat.o(47244);
                    }
                });
                AppMethodBeat.o(47189);
            }
        });
        AppMethodBeat.o(47535);
    }

    /**
     * Reads an optional string argument and, when it is non-empty, parses it as JSON into the
     * message's remote extension map. Non-string values are ignored, and parse errors are logged
     * with the message left unchanged.
     */
    private void applyRemoteExtension(JSObject args, IMessage iMessage) {
        String extensionJson;
        AppMethodBeat.i(47553);
        String key = "";
        JSValue value = args.getProperty(key);
        if (value.isString() && !TextUtils.isEmpty(extensionJson = value.asString().value())) {
            try {
                iMessage.setRemoteExtension(JsonHelper.INSTANCE.parseMap(extensionJson));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(47553);
    }

    /**
     * Builds the message through the SDK factory and applies the optional extension. It resolves
     * the call promise with the message uuid before sendMessage starts the send, so later state
     * and progress events can be matched to that uuid.
     */
    public void sendText(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47567);
        int sessionType = args.getProperty("sessionType").asNumber().toInt();
        String sessionId = args.getProperty("sessionId").asString().value();
        String content = args.getProperty("content").asString().value();
        IMessage createTextMessage = HermesSdk.INSTANCE.getChatService().getMessageFactory().createTextMessage(sessionType, sessionId, content);
        applyRemoteExtension(args, createTextMessage);
        doricPromise.resolve(new JavaValue(createTextMessage.getUuid()));
        sendMessage(createTextMessage);
        AppMethodBeat.o(47567);
    }

    /**
     * Same flow as sendText; the file at filePath goes through the factory's file-message builder.
     */
    public void sendImage(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47583);
        int sessionType = args.getProperty("sessionType").asNumber().toInt();
        String sessionId = args.getProperty("sessionId").asString().value();
        String filePath = args.getProperty("filePath").asString().value();
        IMessage createImageMessage = HermesSdk.INSTANCE.getChatService().getMessageFactory().createFileMessage(sessionType, sessionId, new File(filePath), null);
        applyRemoteExtension(args, createImageMessage);
        doricPromise.resolve(new JavaValue(createImageMessage.getUuid()));
        sendMessage(createImageMessage);
        AppMethodBeat.o(47583);
    }

    public void sendAudio(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47616);
        int sessionType = args.getProperty("sessionType").asNumber().toInt();
        String sessionId = args.getProperty("sessionId").asString().value();
        String filePath = args.getProperty("filePath").asString().value();
        long duration = args.getProperty("duration").asNumber().toLong();
        JSValue suffixValue = args.getProperty("suffix");
        // A suffix that is not a string is passed to the factory as null.
        String suffix = suffixValue.isString() ? suffixValue.asString().value() : null;
        IMessage createAudioMessage = HermesSdk.INSTANCE.getChatService().getMessageFactory().createAudioMessage(sessionType, sessionId, new File(filePath), duration, suffix);
        applyRemoteExtension(args, createAudioMessage);
        doricPromise.resolve(new JavaValue(createAudioMessage.getUuid()));
        sendMessage(createAudioMessage);
        AppMethodBeat.o(47616);
    }

    /**
     * Same flow as sendText, with duration, width and height read as numbers for the video
     * factory.
     */
    public void sendVideo(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47643);
        int sessionType = args.getProperty("sessionType").asNumber().toInt();
        String sessionId = args.getProperty("sessionId").asString().value();
        String filePath = args.getProperty("filePath").asString().value();
        long duration = args.getProperty("duration").asNumber().toLong();
        int width = args.getProperty("width").asNumber().toInt();
        int height = args.getProperty("height").asNumber().toInt();
        IMessage createVideoMessage = HermesSdk.INSTANCE.getChatService().getMessageFactory().createVideoMessage(sessionType, sessionId, new File(filePath), duration, width, height);
        applyRemoteExtension(args, createVideoMessage);
        doricPromise.resolve(new JavaValue(createVideoMessage.getUuid()));
        sendMessage(createVideoMessage);
        AppMethodBeat.o(47643);
    }

    public void sendLocation(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47659);
        int sessionType = args.getProperty("sessionType").asNumber().toInt();
        String sessionId = args.getProperty("sessionId").asString().value();
        double lat = args.getProperty("lat").asNumber().toDouble();
        double lng = args.getProperty("lng").asNumber().toDouble();
        JSValue addressValue = args.getProperty("address");
        // The address is optional, and a value that is not a string is passed as null.
        IMessage createLocationMessage = HermesSdk.INSTANCE.getChatService().getMessageFactory().createLocationMessage(sessionType, sessionId, lat, lng, addressValue.isString() ? addressValue.asString().value() : null);
        applyRemoteExtension(args, createLocationMessage);
        doricPromise.resolve(new JavaValue(createLocationMessage.getUuid()));
        sendMessage(createLocationMessage);
        AppMethodBeat.o(47659);
    }

    /**
     * The promise is resolved as soon as the chat service call returns, so no result or error from
     * the service reaches the page.
     */
    public void deleteMessage(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47668);
        HermesSdk.INSTANCE.getChatService().setMute(args.getProperty("messageId").asString().value(), args.getProperty("syncRemote").asBoolean().value());
        doricPromise.resolve();
        AppMethodBeat.o(47668);
    }

    public void clearSessionHistory(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47673);
        HermesSdk.INSTANCE.getChatService().setTop(args.getProperty("sessionId").asString().value(), true);
        doricPromise.resolve();
        AppMethodBeat.o(47673);
    }

    /**
     * Replaces the session filter and, if given, the flush interval. An absent or empty sessionIds
     * array leaves the filter empty, and the listener then forwards every session.
     */
    public void configureListening(JSObject args, DoricPromise doricPromise) {
        long interval;
        AppMethodBeat.i(47719);
        JSValue idsValue = args.getProperty("sessionIds");
        synchronized (this.sessionIds) {
            this.sessionIds.clear();
            if (idsValue.isArray()) {
                // Each element is read as a string, and duplicates are kept.
                String[] ids = Arrays.stream(idsValue.asArray().toArray()).map(v -> v.asString().value()).toArray(String[]::new);
                if (ids != null && ids.length > 0) {
                    this.sessionIds.addAll(Arrays.asList(ids));
                }
            }
        }
        JSValue intervalValue = args.getProperty("msgConsumeInterval");
        // Only positive numbers are accepted, so 0 or a negative value keeps the current interval.
        // A new value takes effect when the next tick is rescheduled.
        if (intervalValue.isNumber() && (interval = intervalValue.asNumber().toLong()) > 0) {
            this.msgConsumeInterval = interval;
        }
        doricPromise.resolve();
        AppMethodBeat.o(47719);
    }

    public void listenSendState(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47488);
        // Each call replaces the previous callback, so only the latest listener receives state
        // events.
        this.statePromise = PromiseFactory.createPromiseFromArgument(getContext(), args, "funcId");
        doricPromise.resolve();
        AppMethodBeat.o(47488);
    }

    public void listenProgress(JSObject args, DoricPromise doricPromise) {
        AppMethodBeat.i(47499);
        this.progressPromise = PromiseFactory.createPromiseFromArgument(getContext(), args, "funcId");
        doricPromise.resolve();
        AppMethodBeat.o(47499);
    }

    /**
     * Unregisters from the chat service, drops queued handler work, then quits the thread's
     * looper. The handler is final and its looper is gone, so the bridge can't be restarted
     * afterwards.
     */
    public void dispose() {
        AppMethodBeat.i(47746);
        if (this.messageListener != null) {
            HermesSdk.INSTANCE.getChatService().removeSessions(this.messageListener);
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.getLooper().quit();
        AppMethodBeat.o(47746);
    }
}
