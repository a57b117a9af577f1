package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import apiserver.ApiServer;
import apiserver.TestLogin;
import com.github.midatix.jscore.JSBoolean;
import com.github.midatix.jscore.JSNumber;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSString;
import com.github.midatix.jscore.JSValue;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.ModuleInitManager;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.android.doric_hermes.HermesPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPromise;
import user.UserManager;

/**
 * The chat scripts' `hermes` plugin, called as a script calls it from the main screen, against the
 * replacement servers: the session list with two senders, pin and mute with the flags asked back,
 * a read receipt that clears the unread count and keeps the session, the history and a message of it
 * asked by id, a text, a photo and a place sent, a delete that removes it here and on the server, an
 * empty session id rejected, and the peer's delete for both (push 1150).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class HermesPluginSessionsTest {
    private HermesPlugin plugin;
    private DoricContext context;

    /** Calls the plugin method with args (name, value pairs) and waits for its answer. */
    private DoricPromise call(String method, Object... args) throws Exception {
        JSObject object = new JSObject();
        for (int i = 0; i < args.length; i += 2) {
            Object v = args[i + 1];
            JSValue value = v instanceof Boolean ? new JSBoolean((Boolean) v) : v instanceof Number ? new JSNumber(((Number) v).doubleValue()) : new JSString((String) v);
            object.setProperty((String) args[i], value);
        }
        DoricPromise promise = new DoricPromise(context, "1");
        HermesPlugin.class.getMethod(method, JSObject.class, DoricPromise.class).invoke(plugin, object, promise);
        for (int i = 0; i < 200 && promise.getResolved() == null && promise.getRejected() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return promise;
    }

    private String answer(String method, Object... args) throws Exception {
        DoricPromise promise = call(method, args);
        assertNotNull(method + " gave no answer", promise.getResolved());
        return promise.getResolved().length == 0 ? null : promise.getResolved()[0].getValue();
    }

    /** The first page of the session list: contact id -> unread count, in the listed order. */
    private List<String[]> sessions() throws Exception {
        JSONArray data = new JSONObject(answer("loadSessions", "anchor", "", "limit", 20)).getJSONArray("data");
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject s = new JSONObject(data.getString(i));
            list.add(new String[]{s.getString("contactId"), String.valueOf(s.getInt("unreadCount"))});
        }
        return list;
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void sessionCallsFromTheScript() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        ModuleInitManager.INSTANCE.initModules(app); // as the start does once the agreement is accepted
        Map<String, Object> answer = TestLogin.byCode(server, "13900000721");
        String accId = (String) answer.get("accId");
        server.im.send("friend-1", "Alice", accId, "hi");
        server.im.send("friend-2", "Bob", accId, "hello");
        String video = server.im.send("friend-2", "Bob", accId, "are you there?");
        server.im.inbox(accId).stream().filter(m -> video.equals(m.get("clientMsgId")))
                .forEach(m -> { m.put("type", 3); m.put("content", "{\"url\":\"v.mp4\",\"coverUrl\":\"cover.jpg\",\"dur\":5000}"); });
        context = new DoricContext(app, "", "test", "");
        plugin = new HermesPlugin(context);
        try {
            TestLogin.handOver(answer);
            for (int i = 0; i < 100 && sessions().size() < 2; i++) {
                settle();
            }
            List<String[]> list = sessions();
            assertEquals(2, list.size());
            assertEquals("friend-2", list.get(0)[0]);
            assertEquals("2", list.get(0)[1]);
            assertEquals("1", list.get(1)[1]);
            // the scripts' change callbacks: each call is answered, so a script awaiting it goes on
            for (String callback : new String[]{"setOnReceiveCallback", "setOnSessionChangedCallback", "setOnSessionInfoChangedCallback"}) {
                answer(callback, "funcId", "2");
            }

            // pin the older one: it is listed first and reads pinned; the other does not
            answer("setSessionTop", "sessionId", "friend-1", "isTop", true);
            settle();
            assertEquals("friend-1", sessions().get(0)[0]);
            assertEquals("true", answer("sessionIsTop", "sessionId", "friend-1"));
            assertEquals("false", answer("sessionIsTop", "sessionId", "friend-2"));
            assertTrue(server.im.isPinned(accId, "friend-1"));
            answer("setSessionTop", "sessionId", "friend-1", "isTop", false);
            settle();
            assertEquals("false", answer("sessionIsTop", "sessionId", "friend-1"));

            // mute and unmute
            assertEquals("true", answer("setSessionNoDisturb", "sessionId", "friend-2", "isNoDisturb", true));
            assertEquals("true", answer("sessionIsNoDisturb", "sessionId", "friend-2"));
            assertEquals("false", answer("sessionIsNoDisturb", "sessionId", "friend-1"));
            answer("setSessionNoDisturb", "sessionId", "friend-2", "isNoDisturb", false);
            assertEquals("false", answer("sessionIsNoDisturb", "sessionId", "friend-2"));

            // a read receipt clears the unread count and keeps the session
            answer("sendReadReceipt", "sessionId", "friend-2");
            settle();
            list = sessions();
            assertEquals(2, list.size());
            assertEquals("0", list.stream().filter(s -> s[0].equals("friend-2")).findFirst().get()[1]);
            java.util.function.BooleanSupplier read = () -> server.im.inbox(accId).stream()
                    .filter(m -> "friend-2".equals(m.get("sessionId"))).allMatch(m -> ((Number) m.get("readState")).intValue() == 1);
            for (int i = 0; i < 40 && !read.getAsBoolean(); i++) {
                settle();
            }
            assertTrue("the receipt did not reach the server", read.getAsBoolean());

            // the session's history, and one of its messages asked by id; a text and a photo sent to it reach the peer's inbox
            JSONArray history = new JSONObject(answer("loadMessagesBySessionId", "sessionId", "friend-2", "anchor", "", "limit", 20, "sessionType", 0))
                    .getJSONArray("data");
            assertEquals(2, history.length());
            String messageId = new JSONObject(history.getString(0)).getString("messageId");
            assertTrue(history.toString().contains("cover.jpg")); // Bob's video keeps its cover
            assertTrue(answer("getMessage", "messageId", messageId).contains(messageId));
            for (int i = 0; i < 100 && server.mercury.links(accId).isEmpty(); i++) {
                settle();
            }
            answer("sendTextMessage", "sessionType", 0, "sessionId", "friend-2", "content", "see you");
            answer("sendImageMessage", "sessionType", 0, "sessionId", "friend-2", "filePath", "src/main/res/drawable/count_down_center.png");
            answer("sendLocationMessage", "sessionType", 0, "sessionId", "friend-2", "lat", 31.23, "lng", 121.47, "address", "外滩");
            for (int i = 0; i < 40 && server.im.inbox("friend-2").size() < 3; i++) {
                settle();
            }
            assertTrue(server.im.inbox("friend-2").stream().anyMatch(m -> String.valueOf(m.get("content")).contains("see you")));
            assertTrue(server.im.inbox("friend-2").stream().anyMatch(m -> ((Number) m.get("type")).intValue() == 1));
            assertTrue(server.im.inbox("friend-2").stream().anyMatch(m -> String.valueOf(m.get("content")).contains("31.23")));

            // deleted: gone here and on the server
            answer("deleteSession", "sessionId", "friend-1", "syncRemote", true);
            for (int i = 0; i < 40 && server.im.inbox(accId).stream().anyMatch(m -> "friend-1".equals(m.get("sessionId"))); i++) {
                settle();
            }
            assertEquals(1, sessions().size());
            assertTrue(server.im.inbox(accId).stream().noneMatch(m -> "friend-1".equals(m.get("sessionId"))));

            // a harmless mistake: no session has an empty id
            assertNotNull(call("getSession", "sessionId", "").getRejected());

            // the peer deletes the conversation for both (push 1150): it leaves the list
            server.mercury.push(accId, "{\"type\":\"1150\",\"data\":{\"dtype\":\"sessionId\",\"sessionId\":\"friend-2\",\"msgIds\":\"[]\"}}");
            for (int i = 0; i < 40 && !sessions().isEmpty(); i++) {
                settle();
            }
            assertEquals(0, sessions().size());
        } finally {
            com.velvatra.accountservice.AccountService.getInstance().logout();
            UserManager.getInstance().setLoggedIn(false);
            server.im.reset();
        }
    }
}
