// Part of the replacement API server (see ApiServer): the passport (codes, logins, passwords), the
// new user's info, the oauth key and the teen-mode start-up config. Mobiles and passwords arrive
// as the app's yppEncode / ChatKeyBuilder.encrypt send them (Base64 of the text). A sent code is
// printed so that a user of the start command can type it.
package apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.LongSupplier;

public class LoginRoutes {
    /** A code lives this long after it is sent. */
    public static final long CODE_TTL_MS = 5 * 60_000L;
    /** A new code for the same mobile is refused this long after the last one. */
    public static final long RESEND_INTERVAL_MS = 60_000L;
    /** After this many wrong tries the code is void. */
    public static final int MAX_TRIES = 5;
    /** More codes than this to one mobile within an hour need the slide captcha first (its "rid"). */
    public static final int SENDS_WITHOUT_CAPTCHA = 3;

    public static class User {
        public String uid;
        public String userId;
        public String accId;
        public String nationCode;
        public String mobile;
        public String password;
        public String nickname;
        public String avatar;
        public String gender;
        public boolean infoAbsent = true;
        public boolean teenMode;
        public int ageStatus = 1;
    }

    private static class SentCode {
        String code;
        String bizType;
        long sentAt;
        int tries;
        /** "unionType:unionKey" a bind-phone code (bizType 4) binds to the mobile once checked. */
        String union;
    }

    private static class AuthToken {
        String key;
        String bizType;
        long issuedAt;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, SentCode> codes = new HashMap<>();
    private final Map<String, AuthToken> authTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, List<Long>> sendTimes = new HashMap<>();
    /** "unionType:unionKey" of a WeChat / QQ account -> the key of the user it is bound to. */
    private final Map<String, String> unions = new HashMap<>();
    private LongSupplier clock = System::currentTimeMillis;
    private int nextUid = 10001;

    LoginRoutes() {
    }

    void register(ApiServer server) {
        server.route("/passport/verification/v2/send", request -> send(request.body()));
        server.route("/passport/verification/v2/check", request -> check(request.body()));
        server.route("/passport/login/v2/code", request -> loginByCode(request.body()));
        server.route("/passport/login/v1/mobile", request -> loginByPassword(request.body()));
        server.route("/passport/login/v1/gt/login", request -> loginByGt(request.body()));
        server.route("/passport/login/v1/union", request -> loginByUnion(request.body()));
        server.route("/passport/register/v1/union", request -> registerByUnion(request.body()));
        server.route("/passport/register/mobile/nationalCode", request -> countries());
        server.route("/passport/account/v2/reset", request -> reset(request.body()));
        server.route("/passport/account/v2/edit", request -> edit(request.token(), request.body()));
        server.route("/passport/oauth/v1/oauthKey", request -> oauthKey(request.token(), request.body()));
        server.route("/commonUser/user/create", request -> createInfo(request.token(), request.body()));
        server.route("/commonUser/query/user/config", request -> userConfig(request.token()));
    }

    // ---- for tests ----

    /** The code last sent to this mobile, or null. */
    public synchronized String lastCode(String nationCode, String mobile) {
        SentCode sent = codes.get(key(nationCode, mobile));
        return sent == null ? null : sent.code;
    }

    public synchronized User user(String nationCode, String mobile) {
        return users.get(key(nationCode, mobile));
    }

    public synchronized User byUid(String uid) {
        for (User user : users.values()) {
            if (user.uid != null && user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** Ends every live session of this mobile's account, as the operator does: its next request answers 41001. */
    public synchronized void endSessions(String nationCode, String mobile) {
        accessTokens.values().removeIf(key(nationCode, mobile)::equals);
    }

    public synchronized void setClock(LongSupplier clock) {
        this.clock = clock;
    }

    public synchronized void reset() {
        users.clear();
        codes.clear();
        authTokens.clear();
        accessTokens.clear();
        sendTimes.clear();
        unions.clear();
        clock = System::currentTimeMillis;
    }

    // ---- endpoints ----

    synchronized Object send(JsonObject body) throws ApiServer.Failure {
        String nationCode = nationCode(body);
        String mobile = mobile(body);
        if (!validMobile(nationCode, mobile)) {
            throw new ApiServer.Failure("41301", "请输入正确的手机号");
        }
        String key = key(nationCode, mobile);
        long now = clock.getAsLong();
        SentCode last = codes.get(key);
        if (last != null && now - last.sentAt < RESEND_INTERVAL_MS) {
            long left = (RESEND_INTERVAL_MS - (now - last.sentAt) + 999) / 1000;
            throw new ApiServer.Failure("41206", "验证码已发送，请稍后再试(" + left + ")");
        }
        List<Long> times = sendTimes.computeIfAbsent(key, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 3_600_000L);
        String rid = str(body, "rid");
        if (times.size() >= SENDS_WITHOUT_CAPTCHA && (rid == null || rid.isEmpty())) {
            throw new ApiServer.Failure("41208", "操作太频繁，请先完成安全验证");
        }
        times.add(now);
        SentCode sent = new SentCode();
        sent.code = String.format("%06d", random.nextInt(1_000_000));
        sent.bizType = str(body, "bizType");
        if ("4".equals(sent.bizType) && str(body, "unionKey") != null) {
            sent.union = str(body, "unionType") + ":" + str(body, "unionKey");
            String type = str(body, "unionType") + ":";
            boolean force = body.has("forceBind") && !body.get("forceBind").isJsonNull() && body.get("forceBind").getAsBoolean();
            for (Map.Entry<String, String> bound : unions.entrySet()) {
                if (!force && bound.getValue().equals(key) && bound.getKey().startsWith(type) && !bound.getKey().equals(sent.union)) {
                    throw new ApiServer.Failure("41309", "该手机号已绑定其他账号，继续将解除原绑定");
                }
            }
        }
        sent.sentAt = now;
        codes.put(key, sent);
        System.out.println("[api-server] SMS code for +" + nationCode + " " + mobile + ": " + sent.code);
        Map<String, Object> result = mobileFields(nationCode, mobile);
        result.put("exist", users.containsKey(key));
        return result;
    }

    synchronized Object check(JsonObject body) throws ApiServer.Failure {
        String nationCode = nationCode(body);
        String mobile = mobile(body);
        String key = key(nationCode, mobile);
        SentCode sent = codes.get(key);
        if (sent == null) {
            throw new ApiServer.Failure("41302", "请先获取验证码");
        }
        if (clock.getAsLong() - sent.sentAt > CODE_TTL_MS) {
            codes.remove(key);
            throw new ApiServer.Failure("41305", "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(str(body, "verifyCode"))) {
            if (++sent.tries >= MAX_TRIES) {
                codes.remove(key);
                throw new ApiServer.Failure("41305", "验证码错误次数过多，请重新获取");
            }
            throw new ApiServer.Failure("41304", "验证码错误，请重新输入");
        }
        if (sent.union != null) {
            unions.put(sent.union, key);
            String type = sent.union.substring(0, sent.union.indexOf(':') + 1);
            unions.entrySet().removeIf(bound -> bound.getValue().equals(key) && bound.getKey().startsWith(type) && !bound.getKey().equals(sent.union));
        }
        codes.remove(key);
        AuthToken auth = new AuthToken();
        auth.key = key;
        auth.bizType = str(body, "bizType");
        auth.issuedAt = clock.getAsLong();
        String token = UUID.randomUUID().toString();
        authTokens.put(token, auth);
        Map<String, Object> result = mobileFields(nationCode, mobile);
        result.put("checkResult", token);
        return result;
    }

    synchronized Object loginByCode(JsonObject body) throws ApiServer.Failure {
        String key = takeAuthToken(str(body, "authToken"), nationCode(body), mobile(body));
        return loginResponse(userOf(key));
    }

    /** The user of a "nationCode:mobile" key; a new mobile gets a new user. */
    private User userOf(String key) {
        User user = users.get(key);
        if (user == null) {
            user = new User();
            int n = nextUid++;
            user.uid = String.valueOf(n);
            user.userId = "u" + n;
            user.accId = "acc" + n;
            user.nationCode = key.substring(0, key.indexOf(':'));
            user.mobile = key.substring(key.indexOf(':') + 1);
            users.put(key, user);
        }
        return user;
    }

    synchronized Object loginByPassword(JsonObject body) throws ApiServer.Failure {
        User user = users.get(key(nationCode(body), mobile(body)));
        if (user == null) {
            throw new ApiServer.Failure("41303", "该手机号尚未注册，请使用验证码登录");
        }
        if (user.password == null) {
            throw new ApiServer.Failure("41303", "该账号未设置密码，请使用验证码登录");
        }
        if (!user.password.equals(decode(str(body, "password")))) {
            throw new ApiServer.Failure("41303", "手机号或密码错误");
        }
        return loginResponse(user);
    }

    /** Third-party login as the login home sends it: gyuid "1" (WeChat) or "2" (QQ), token = that app's answer. */
    synchronized Object loginByGt(JsonObject body) throws ApiServer.Failure {
        String gyuid = str(body, "gyuid");
        if (!"1".equals(gyuid) && !"2".equals(gyuid)) {
            throw new ApiServer.Failure("41308", "一键登录失败，请使用其他方式登录");
        }
        String key = unions.get(gyuid + ":" + str(body, "token"));
        if (key == null) {
            throw new ApiServer.Failure("41307", "请先绑定手机号");
        }
        return loginResponse(users.get(key));
    }

    /** Login of a WeChat / QQ account once its phone is bound (bind-phone code checked); a new mobile gets a new user. */
    /** Bind phone (code checked: authToken) to a WeChat / QQ account, taking it from any account of that type; then its login. */
    synchronized Object registerByUnion(JsonObject body) throws ApiServer.Failure {
        String key = takeAuthToken(str(body, "authToken"), nationCode(body), mobile(body));
        String type = str(body, "unionType") + ":";
        unions.entrySet().removeIf(bound -> bound.getValue().equals(key) && bound.getKey().startsWith(type));
        unions.put(type + str(body, "unionKey"), key);
        return loginByUnion(body);
    }

    synchronized Object loginByUnion(JsonObject body) throws ApiServer.Failure {
        String key = unions.get(str(body, "unionType") + ":" + str(body, "unionKey"));
        if (key == null) {
            throw new ApiServer.Failure("41307", "请先绑定手机号");
        }
        return loginResponse(userOf(key));
    }

    synchronized Object reset(JsonObject body) throws ApiServer.Failure {
        String nationCode = nationCode(body);
        String mobile = digits(str(body, "mobile"));
        String key = takeAuthToken(str(body, "authToken"), nationCode, mobile);
        User user = users.get(key);
        if (user == null) {
            throw new ApiServer.Failure("41303", "该手机号尚未注册");
        }
        user.password = checkedPassword(decode(str(body, "password")));
        return true;
    }

    synchronized Object edit(String token, JsonObject body) throws ApiServer.Failure {
        User user = loggedIn(token);
        String newPassword = checkedPassword(decode(str(body, "newPassword")));
        if (body.has("type") && body.get("type").getAsInt() == 1) {
            if (user.password == null || !user.password.equals(decode(str(body, "oldPassword")))) {
                throw new ApiServer.Failure("41310", "原密码错误");
            }
        }
        user.password = newPassword;
        return true;
    }

    synchronized Object createInfo(String token, JsonObject body) throws ApiServer.Failure {
        User user = loggedIn(token);
        String nickname = str(body, "nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new ApiServer.Failure("41401", "请填写昵称");
        }
        user.nickname = nickname.trim();
        user.gender = str(body, "gender");
        user.avatar = str(body, "avatar");
        user.infoAbsent = false;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uid", user.uid);
        result.put("userId", user.userId);
        result.put("nickname", user.nickname);
        result.put("gender", user.gender);
        result.put("avatar", user.avatar);
        result.put("token", token);
        return result;
    }

    synchronized Object userConfig(String token) throws ApiServer.Failure {
        User user = loggedIn(token);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userAgeStatusVO", ageStatus(user));
        return result;
    }

    synchronized Object oauthKey(String token, JsonObject body) throws ApiServer.Failure {
        User user = loggedIn(token);
        String appCode = str(body, "appCode");
        if (appCode == null || appCode.isEmpty()) {
            throw new ApiServer.Failure("41501", "缺少应用标识");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("scheme", appCode + "://oauth?oauthKey=" + UUID.randomUUID() + "&uid=" + user.uid);
        return result;
    }

    Object countries() {
        String[][] data = {
                {"*", "中国", "+86"}, {"*", "香港", "+852"},
                {"A", "澳大利亚", "+61"}, {"A", "澳门", "+853"},
                {"J", "加拿大", "+1"},
                {"M", "美国", "+1"}, {"M", "马来西亚", "+60"},
                {"R", "日本", "+81"},
                {"T", "台湾", "+886"},
                {"X", "香港", "+852"}, {"X", "新加坡", "+65"},
                {"Y", "英国", "+44"},
                {"Z", "中国", "+86"},
        };
        List<Map<String, Object>> groups = new ArrayList<>();
        Map<String, List<Map<String, String>>> byLetter = new LinkedHashMap<>();
        for (String[] row : data) {
            Map<String, String> country = new LinkedHashMap<>();
            country.put("countryName", row[1]);
            country.put("countryCode", row[2]);
            byLetter.computeIfAbsent(row[0], k -> new ArrayList<>()).add(country);
        }
        byLetter.forEach((letter, list) -> {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("letter", letter);
            group.put("countries", list);
            groups.add(group);
        });
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("countryList", groups);
        return result;
    }

    // ---- helpers ----

    private String takeAuthToken(String token, String nationCode, String mobile) throws ApiServer.Failure {
        AuthToken auth = token == null ? null : authTokens.remove(token);
        if (auth == null || clock.getAsLong() - auth.issuedAt > CODE_TTL_MS) {
            throw new ApiServer.Failure("41306", "验证已失效，请重新获取验证码");
        }
        if (!mobile.isEmpty() && !auth.key.equals(key(nationCode, mobile))) {
            throw new ApiServer.Failure("41306", "手机号与验证码不匹配");
        }
        return auth.key;
    }

    /** Ends the session of token (no-op for an unknown token). */
    void logout(String token) {
        if (token != null) {
            accessTokens.remove(token);
        }
    }

    User loggedIn(String token) throws ApiServer.Failure {
        String key = token == null ? null : accessTokens.get(token);
        User user = key == null ? null : users.get(key);
        if (user == null) {
            throw new ApiServer.Failure("41001", "登录已失效，请重新登录");
        }
        return user;
    }

    private Map<String, Object> loginResponse(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(token, key(user.nationCode, user.mobile));
        Map<String, Object> result = mobileFields(user.nationCode, user.mobile);
        result.put("uid", user.uid);
        result.put("userId", user.userId);
        result.put("accId", user.accId);
        result.put("token", token);
        result.put("accessToken", token);
        result.put("nickname", user.nickname);
        result.put("avatar", user.avatar);
        result.put("gender", user.gender);
        result.put("userInfoAbsence", user.infoAbsent);
        result.put("passwordAbsence", user.password == null);
        result.put("isTeenMode", user.teenMode);
        result.put("userAgeStatusResponse", ageStatus(user));
        return result;
    }

    private static Map<String, Object> ageStatus(User user) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("status", user.ageStatus);
        return state;
    }

    private static Map<String, Object> mobileFields(String nationCode, String mobile) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("nationCode", nationCode);
        result.put("mobile", mobile);
        result.put("mobileEnc", Base64.getEncoder().encodeToString(mobile.getBytes(StandardCharsets.UTF_8)));
        result.put("mobileHide", mobile.length() > 7
                ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile);
        result.put("mobileSign", Integer.toHexString((nationCode + mobile).hashCode()));
        return result;
    }

    private static String checkedPassword(String password) throws ApiServer.Failure {
        if (password == null || password.length() < 6) {
            throw new ApiServer.Failure("41311", "密码至少6位");
        }
        return password;
    }

    private static boolean validMobile(String nationCode, String mobile) {
        if ("86".equals(nationCode)) {
            return mobile.matches("1\\d{10}");
        }
        return mobile.matches("\\d{6,15}");
    }

    /** The union types ("1" WeChat, "2" QQ) bound to the user's phone. */
    synchronized Set<String> unionTypes(User user) {
        Set<String> types = new java.util.TreeSet<>();
        for (Map.Entry<String, String> bound : unions.entrySet()) {
            if (bound.getValue().equals(key(user.nationCode, user.mobile))) {
                types.add(bound.getKey().substring(0, bound.getKey().indexOf(':')));
            }
        }
        return types;
    }

    /** Binds a WeChat / QQ account (unionKey) to the user's phone, in place of one of that type; false when another phone holds it. */
    synchronized boolean bindUnion(User user, String type, String unionKey) {
        String key = key(user.nationCode, user.mobile);
        String holder = unions.get(type + ":" + unionKey);
        if (holder != null && !holder.equals(key)) {
            return false;
        }
        unions.entrySet().removeIf(bound -> bound.getValue().equals(key) && bound.getKey().startsWith(type + ":"));
        unions.put(type + ":" + unionKey, key);
        return true;
    }

    /** Unbinds the user's account of that type; false when none is bound. */
    synchronized boolean unbindUnion(User user, String type) {
        String key = key(user.nationCode, user.mobile);
        return unions.entrySet().removeIf(bound -> bound.getValue().equals(key) && bound.getKey().startsWith(type + ":"));
    }

    private static String key(String nationCode, String mobile) {
        return nationCode + ":" + mobile;
    }

    private static String nationCode(JsonObject body) {
        String code = str(body, "nationCode");
        code = code == null ? "" : code.replace("+", "").trim();
        return code.isEmpty() ? "86" : code;
    }

    /**
     * The mobile from "mobile" (encoded), else from "mobileEnc"; digits only. A masked "mobile"
     * (139****9004: a logged-in user's own number, as the app shows it) means the one in "mobileEnc".
     */
    private static String mobile(JsonObject body) {
        String mobile = digits(decode(str(body, "mobile")));
        return mobile.isEmpty() ? digits(decode(str(body, "mobileEnc"))) : mobile;
    }

    /** Digits only; "" for a masked number, which names no number by itself. */
    private static String digits(String text) {
        return text == null || text.contains("*") ? "" : text.replaceAll("\\D", "");
    }

    /** Decodes what yppEncode / ChatKeyBuilder.encrypt sent; text that isn't Base64 stays as it is. */
    static String decode(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }
}
