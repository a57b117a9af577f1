package apiserver;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;

/** Rules of the passport the login screens rest on: codes, their expiry and mismatch, logins. */
public class LoginRoutesTest {
    private static final String MOBILE = "13800138000";
    private final LoginRoutes routes = new LoginRoutes();
    private final AtomicLong now = new AtomicLong(1_000_000L);

    @Before
    public void setUp() {
        routes.setClock(now::get);
    }

    private static String enc(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject body(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private String code(String c) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> r = (Map<String, Object>) routes.check(body("nationCode", "86", "mobile", enc(MOBILE), "verifyCode", c, "bizType", "3"));
        return (String) r.get("checkResult");
    }

    private static String failure(ThrowingRunnable r) {
        try {
            r.run();
        } catch (ApiServer.Failure f) {
            return f.code;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no failure");
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void newUserLogsInWithTheSentCodeAndLacksInfo() throws Exception {
        routes.send(body("nationCode", "86", "mobile", enc(MOBILE), "bizType", "3"));
        String auth = code(routes.lastCode("86", MOBILE));
        @SuppressWarnings("unchecked")
        Map<String, Object> login = (Map<String, Object>) routes.loginByCode(body("nationCode", "86", "mobile", enc(MOBILE), "authToken", auth));
        assertEquals(true, login.get("userInfoAbsence"));
        assertFalse(((String) login.get("accessToken")).isEmpty());
        // the auth token is used up
        assertEquals("41306", failure(() -> routes.loginByCode(body("nationCode", "86", "mobile", enc(MOBILE), "authToken", auth))));
    }

    @Test
    public void wrongCodeIsRefusedAndFiveWrongTriesVoidIt() throws Exception {
        routes.send(body("nationCode", "86", "mobile", enc(MOBILE)));
        String right = routes.lastCode("86", MOBILE);
        String wrong = right.equals("000000") ? "111111" : "000000";
        for (int i = 0; i < 4; i++) {
            assertEquals("41304", failure(() -> code(wrong)));
        }
        assertEquals("41305", failure(() -> code(wrong)));
        assertEquals("41302", failure(() -> code(right)));
    }

    @Test
    public void codeExpiresAndResendWaitsAMinute() throws Exception {
        routes.send(body("nationCode", "86", "mobile", enc(MOBILE)));
        assertEquals("41206", failure(() -> routes.send(body("nationCode", "86", "mobile", enc(MOBILE)))));
        String first = routes.lastCode("86", MOBILE);
        now.addAndGet(LoginRoutes.CODE_TTL_MS + 1);
        assertEquals("41305", failure(() -> code(first)));
        assertEquals("41301", failure(() -> routes.send(body("nationCode", "86", "mobile", enc("12345")))));
    }

    @Test
    public void passwordLoginNeedsTheSetPassword() throws Exception {
        routes.send(body("nationCode", "86", "mobile", enc(MOBILE)));
        String auth = code(routes.lastCode("86", MOBILE));
        @SuppressWarnings("unchecked")
        Map<String, Object> login = (Map<String, Object>) routes.loginByCode(body("nationCode", "86", "mobile", enc(MOBILE), "authToken", auth));
        String token = (String) login.get("accessToken");
        JsonObject pwdLogin = body("nationCode", "86", "mobile", enc(MOBILE), "password", enc("secret1"));
        assertEquals("41303", failure(() -> routes.loginByPassword(pwdLogin)));
        JsonObject edit = body("newPassword", enc("secret1"));
        edit.addProperty("type", 0);
        assertEquals(true, routes.edit(token, edit));
        assertNotNull(routes.loginByPassword(pwdLogin));
        assertEquals("41303", failure(() -> routes.loginByPassword(body("nationCode", "86", "mobile", enc(MOBILE), "password", enc("wrong12")))));
    }
}
