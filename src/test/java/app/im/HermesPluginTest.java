package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import apiserver.ApiServer;
import apiserver.TestLogin;
import com.github.midatix.jscore.JSBoolean;
import com.github.midatix.jscore.JSNumber;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSString;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.ModuleInitManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPromise;

/**
 * The chat scripts' plugin `hermes` as the app's start registers it, called as a script calls it,
 * with other users writing over the replacement servers: the session list, history, sending, pin
 * and mute flags, the read receipt, deleting a session here and by the peer, an empty id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class HermesPluginTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private Object hermes;

    /** The plugin method's answer once its promise settled: "resolve ..." or "reject ...". */
    private String call(String method, String json) throws Exception {
        JSObject args = new JSObject();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            args.setProperty(e.getKey(), v.getAsJsonPrimitive().isBoolean() ? new JSBoolean(v.getAsBoolean())
                    : v.getAsJsonPrimitive().isNumber() ? new JSNumber(v.getAsDouble()) : new JSString(v.getAsString()));
        }
        DoricPromise promise = new DoricPromise(null, "test");
        for (Method m : hermes.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getAnnotation(DoricMethod.class) != null) {
                m.invoke(hermes, args, promise);
            }
        }
        await(() -> promise.getResolved() != null || promise.getRejected() != null);
        return promise.getResolved() != null ? "resolve " + (promise.getResolved().length == 0 ? "" : promise.getResolved()[0].getValue())
                : promise.getRejected() != null ? "reject" : "no answer";
    }

    /** The first page of the session list, as loadSessions answers it. */
    private List<JsonObject> sessions() throws Exception {
        String answer = call("loadSessions", "{\"anchor\":\"\",\"limit\":20}");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(answer.substring("resolve ".length())).getAsJsonObject().getAsJsonArray("data")) {
            list.add(JsonParser.parseString(e.getAsString()).getAsJsonObject());
        }
        return list;
    }

    private static List<String> ids(List<JsonObject> sessions) {
        List<String> ids = new ArrayList<>();
        sessions.forEach(s -> ids.add(s.get("contactId").getAsString()));
        return ids;
    }

    @Test
    public void sessionsAndMessagesThroughTheScriptPlugin() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponseModel me = TestLogin.appSignedIn(server, "13900000721");
        ModuleInitManager.INSTANCE.initModules(app); // as the start does once the agreement is accepted
        ShadowLooper.idleMainLooper();
        await(() -> !server.mercury.links(me.accId).isEmpty());
        hermes = DoricRegistry.getInstance().acquirePluginInfo("hermes").getConstructor(DoricContext.class)
                .newInstance(new DoricContext(app, null, "test", null));
        try {
            server.mercury.act("13900000722 say 13900000721 hello");
            server.mercury.act("13900000723 say 13900000721 are you there?");
            server.mercury.act("13900000723 say 13900000721 let's meet");
            String alice = server.login.user("86", "13900000722").accId;
            String bob = server.login.user("86", "13900000723").accId;
            await(() -> {
                try {
                    List<JsonObject> s = sessions();
                    return s.size() == 2 && s.get(0).get("unreadCount").getAsInt() == 2;
                } catch (Exception e) {
                    return false;
                }
            });
            List<JsonObject> list = sessions();
            assertEquals(List.of(bob, alice), ids(list));
            assertEquals(2, list.get(0).get("unreadCount").getAsInt());
            assertEquals(1, list.get(1).get("unreadCount").getAsInt());

            String history = call("loadMessagesBySessionId", "{\"sessionId\":\"" + bob + "\",\"anchor\":\"\",\"limit\":20,\"sessionType\":0}");
            assertEquals(2, JsonParser.parseString(history.substring(8)).getAsJsonObject().getAsJsonArray("data").size());
            assertTrue(call("sendTextMessage", "{\"sessionType\":0,\"sessionId\":\"" + bob + "\",\"content\":\"see you\"}").startsWith("resolve "));
            call("sendImageMessage", "{\"sessionType\":0,\"sessionId\":\"" + bob + "\",\"filePath\":\"src/main/res/drawable/count_down_center.png\"}");
            await(() -> server.im.inbox(bob).size() == 2);
            assertEquals(2, server.im.inbox(bob).size());
            assertTrue(String.valueOf(server.im.inbox(bob).get(0).get("content")).contains("see you"));
            assertEquals(1, ((Number) server.im.inbox(bob).get(1).get("type")).intValue());

            // pinned: the flag answers, and the session heads the list; unpinned again
            call("setSessionTop", "{\"sessionId\":\"" + alice + "\",\"isTop\":true}");
            assertEquals("resolve true", call("sessionIsTop", "{\"sessionId\":\"" + alice + "\"}"));
            assertEquals(List.of(alice, bob), ids(sessions()));
            await(() -> server.im.isPinned(me.accId, alice));
            assertTrue(server.im.isPinned(me.accId, alice));
            call("setSessionTop", "{\"sessionId\":\"" + alice + "\",\"isTop\":false}");
            assertEquals("resolve false", call("sessionIsTop", "{\"sessionId\":\"" + alice + "\"}"));
            assertEquals("resolve false", call("sessionIsNoDisturb", "{\"sessionId\":\"" + bob + "\"}"));
            assertEquals("resolve true", call("setSessionNoDisturb", "{\"sessionId\":\"" + bob + "\",\"isNoDisturb\":true}"));
            assertEquals("resolve true", call("sessionIsNoDisturb", "{\"sessionId\":\"" + bob + "\"}"));
            assertEquals("resolve false", call("sessionIsTop", "{\"sessionId\":\"" + bob + "\"}"));
            call("setSessionNoDisturb", "{\"sessionId\":\"" + bob + "\",\"isNoDisturb\":false}");
            assertEquals("resolve false", call("sessionIsNoDisturb", "{\"sessionId\":\"" + bob + "\"}"));

            // read: the unread count clears, the session stays, the server marks bob's messages read
            call("sendReadReceipt", "{\"sessionId\":\"" + bob + "\"}");
            await(() -> server.im.inbox(me.accId).stream().filter(m -> bob.equals(m.get("sessionId")))
                    .allMatch(m -> ((Number) m.get("readState")).intValue() == 1));
            String session = JsonParser.parseString(call("getSession", "{\"sessionId\":\"" + bob + "\"}").substring(8)).getAsString();
            JsonObject read = JsonParser.parseString(session).getAsJsonObject();
            assertEquals(0, read.get("unreadCount").getAsInt());
            assertTrue(server.im.inbox(me.accId).stream().filter(m -> bob.equals(m.get("sessionId")))
                    .allMatch(m -> ((Number) m.get("readState")).intValue() == 1));

            // deleted here and on the server
            call("deleteSession", "{\"sessionId\":\"" + alice + "\",\"syncRemote\":true}");
            await(() -> server.im.inbox(me.accId).stream().noneMatch(m -> alice.equals(m.get("sessionId"))));
            assertEquals(List.of(bob), ids(sessions()));
            assertFalse(server.im.inbox(me.accId).stream().anyMatch(m -> alice.equals(m.get("sessionId"))));
            assertTrue(call("getSession", "{\"sessionId\":\"\"}").startsWith("reject"));

            // bob deletes the conversation for both (push 1150): it leaves her list, not kept muted
            post("/msg/session/delete", "{\"type\":2,\"sessions\":[{\"bizId\":\"" + me.accId + "\",\"sessionType\":0}]}",
                    (String) TestLogin.byCode(server, "13900000723").get("accessToken"));
            await(() -> {
                try {
                    return sessions().isEmpty();
                } catch (Exception e) {
                    return false;
                }
            });
            assertEquals(List.of(), ids(sessions()));
        } finally {
            com.velvatra.accountservice.AccountService.getInstance().logout();
            server.im.reset();
        }
    }

    /** Another user's request to the API server, with that user's token. */
    private static void post(String path, String json, String token) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + ApiServer.DEFAULT_PORT + path).openConnection();
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        http.setRequestProperty("accesstoken", token);
        http.setDoOutput(true);
        http.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
    }
}
