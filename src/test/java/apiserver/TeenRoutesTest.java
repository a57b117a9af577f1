package apiserver;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;

/** Rules of teen mode the teen screens rest on: the password switch and the daily allowance. */
public class TeenRoutesTest {
    private final LoginRoutes login = new LoginRoutes();
    private final TeenRoutes teen = new TeenRoutes(login);

    private static JsonObject body(String key, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, String.valueOf(value));
        return o;
    }

    @SuppressWarnings("unchecked")
    private String loggedInToken() throws Exception {
        String mobile = Base64.getEncoder().encodeToString("13800138001".getBytes(StandardCharsets.UTF_8));
        JsonObject m = body("nationCode", "86");
        m.addProperty("mobile", mobile);
        login.send(m);
        JsonObject c = m.deepCopy();
        c.addProperty("verifyCode", login.lastCode("86", "13800138001"));
        m.addProperty("authToken", (String) ((Map<String, Object>) login.check(c)).get("checkResult"));
        return (String) ((Map<String, Object>) login.loginByCode(m)).get("accessToken");
    }

    private static String failure(Runnable0 r) {
        try {
            r.run();
        } catch (ApiServer.Failure f) {
            return f.code;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no failure");
    }

    interface Runnable0 {
        void run() throws Exception;
    }

    @Test
    public void passwordTurnsTeenModeOnAndOnlyTheSamePasswordTurnsItOff() throws Exception {
        String token = loggedInToken();
        assertEquals("41701", failure(() -> teen.setPassword(token, body("password", "12a"))));
        teen.setPassword(token, body("password", "1234"));
        LoginRoutes.User user = login.loggedIn(token);
        assertTrue(user.teenMode);
        assertEquals("41703", failure(() -> teen.checkAndClean(token, body("password", "4321"))));
        assertTrue(user.teenMode);
        teen.checkAndClean(token, body("password", "1234"));
        assertFalse(user.teenMode);
        assertEquals("41702", failure(() -> teen.checkAndClean(token, body("password", "1234"))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void teenUsageStopsWhenTheDailyAllowanceIsUsedUp() throws Exception {
        String token = loggedInToken();
        Map<String, Object> free = (Map<String, Object>) teen.reportUsedTime(token, body("usedSecond", 60));
        assertEquals(true, free.get("canContinueUse"));
        assertNull(free.get("remainSecond"));
        teen.setPassword(token, body("password", "1234"));
        Map<String, Object> r = (Map<String, Object>) teen.reportUsedTime(token, body("usedSecond", 600));
        assertEquals(true, r.get("canContinueUse"));
        assertEquals(TeenRoutes.DAILY_ALLOWANCE_SECONDS - 600, r.get("remainSecond"));
        r = (Map<String, Object>) teen.reportUsedTime(token, body("usedSecond", TeenRoutes.DAILY_ALLOWANCE_SECONDS));
        assertEquals(false, r.get("canContinueUse"));
        assertEquals(0, r.get("remainSecond"));
    }
}
