// Part of the replacement API server (see ApiServer): teen mode. The switch is the user's teenMode
// held by LoginRoutes (reported by the start-up config); this keeps the teen-mode password and the
// time a teen-mode user has used today, and answers used-time reports with what is left of the
// daily allowance.
package apiserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TeenRoutes {
    /** Daily usage a teen-mode user is allowed. */
    public static final int DAILY_ALLOWANCE_SECONDS = 40 * 60;

    private final LoginRoutes login;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Integer> usedSeconds = new HashMap<>();

    TeenRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/commonUser/teenMode/set/password", request -> setPassword(request.token(), request.body()));
        server.route("/commonUser/teenMode/checkAndClean/password",
                request -> checkAndClean(request.token(), request.body()));
        server.route("/commonUser/teenMode/clean/password", request -> clean(request.token()));
        server.route("/teen/reportUsedTime", request -> reportUsedTime(request.token(), request.body()));
    }

    /** Sets the seconds a user has used today (tests). */
    public void setUsedToday(String uid, int seconds) {
        synchronized (login) {
            usedSeconds.put(uid + "/" + LocalDate.now(), seconds);
        }
    }

    public void reset() {
        synchronized (login) {
            passwords.clear();
            usedSeconds.clear();
        }
    }

    Object setPassword(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String password = password(body);
            if (password == null || !password.matches("\\d{4,6}")) {
                throw new ApiServer.Failure("41701", "请设置4到6位数字密码");
            }
            passwords.put(user.uid, password);
            user.teenMode = true;
            return null;
        }
    }

    Object checkAndClean(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            String stored = passwords.get(user.uid);
            if (!user.teenMode || stored == null) {
                throw new ApiServer.Failure("41702", "青少年模式未开启");
            }
            if (!stored.equals(password(body))) {
                throw new ApiServer.Failure("41703", "密码错误，请重新输入");
            }
            passwords.remove(user.uid);
            user.teenMode = false;
            return null;
        }
    }

    /** Turns teen mode off without the password (the app calls it after a real-name check). */
    Object clean(String token) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            passwords.remove(user.uid);
            user.teenMode = false;
            return null;
        }
    }

    Object reportUsedTime(String token, JsonObject body) throws ApiServer.Failure {
        synchronized (login) {
            LoginRoutes.User user = login.loggedIn(token);
            Map<String, Object> result = new LinkedHashMap<>();
            boolean limited = user.teenMode || user.ageStatus == 2 || user.ageStatus == 3;
            if (!limited) {
                result.put("canContinueUse", true);
                return result;
            }
            int reported = body.has("usedSecond") ? Math.max(0, body.get("usedSecond").getAsInt()) : 0;
            String key = user.uid + "/" + LocalDate.now();
            int used = usedSeconds.getOrDefault(key, 0) + reported;
            usedSeconds.put(key, used);
            int remain = Math.max(0, DAILY_ALLOWANCE_SECONDS - used);
            result.put("canContinueUse", remain > 0);
            result.put("remainSecond", remain);
            result.put("notCanUseTip", "今日使用时长已达上限，请明天再来");
            return result;
        }
    }

    private static String password(JsonObject body) {
        return body.has("password") && !body.get("password").isJsonNull() ? body.get("password").getAsString() : null;
    }
}
