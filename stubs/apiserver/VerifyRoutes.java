// Part of the replacement API server (see ApiServer): the security check (risk verification) of
// com.elralix.verification and the OCR sign. A check is a trace: init makes it (an SMS code sent to
// the signed-in user's mobile, printed; a face order for the face types), result checks the answer
// against it. A passed trace stays passed; wrong SMS codes use up the trace's tries. Slider rids
// and face orders can't be confirmed here (no captcha or face service), so those never pass; ID-card
// tail checks fail because no user has real-name data on file.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class VerifyRoutes {
    /** Wrong SMS codes a trace takes before it is used up. */
    public static final int MAX_TRIES = 3;

    private static class Trace {
        String scene;
        int type;
        String code;
        String orderNo;
        int remain = MAX_TRIES;
        boolean passed;
    }

    private final LoginRoutes login;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Trace> traces = new HashMap<>();
    /** The SMS code sent last (the map keeps no order). */
    private String lastCode;

    public VerifyRoutes(LoginRoutes login) {
        this.login = login;
    }

    void register(ApiServer server) {
        server.route("/config/v1/security/check/init", this::init);
        server.route("/config/v1/security/check/result", this::result);
        server.route("/config/ocr/sign", this::ocrSign);
    }

    private synchronized Object init(ApiServer.Request request) throws ApiServer.Failure {
        LoginRoutes.User user = login.loggedIn(request.token());
        JsonObject body = request.body();
        JsonObject securityType = obj(body, "securityType");
        int type = securityType == null ? 0 : intOf(securityType, "securityType");
        String traceId = str(body, "traceId");
        if (traceId == null || traceId.isEmpty() || !traces.containsKey(traceId)) {
            traceId = traceId == null || traceId.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : traceId;
            traces.put(traceId, new Trace());
        }
        Trace trace = traces.get(traceId);
        trace.scene = str(body, "scene");
        trace.type = type;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("traceId", traceId);
        result.put("type", type);
        if (type == 101) {
            trace.code = String.format("%06d", random.nextInt(1_000_000));
            lastCode = trace.code;
            System.out.println("[api-server] verify SMS code for +" + user.nationCode + " " + user.mobile + ": " + trace.code);
            Map<String, Object> sms = new LinkedHashMap<>();
            sms.put("mobile", "+" + user.nationCode + " " + masked(user.mobile));
            result.put("smsSecurityInitRes", sms);
        } else if (type == 1 || type == 102 || type == 103) {
            trace.orderNo = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> face = new LinkedHashMap<>();
            face.put("type", 3);
            face.put("faceId", UUID.randomUUID().toString().replace("-", ""));
            face.put("orderNo", trace.orderNo);
            face.put("userId", user.uid);
            face.put("keyLicence", "");
            result.put("faceAuthenticationInitRes", face);
        } else if (type == 109) {
            throw new ApiServer.Failure("200003", "未实名认证，无法校验身份证尾号");
        } else {
            throw new ApiServer.Failure("400", "unknown securityType " + type);
        }
        return result;
    }

    private synchronized Object result(ApiServer.Request request) throws ApiServer.Failure {
        login.loggedIn(request.token());
        JsonObject body = request.body();
        String traceId = str(body, "traceId");
        Trace trace = traceId == null ? null : traces.get(traceId);
        if (trace == null) {
            throw new ApiServer.Failure("200004", "验证已失效，请重新验证");
        }
        JsonObject securityType = obj(body, "securityType");
        if (!trace.passed && trace.remain > 0 && securityType != null) {
            JsonObject sms = obj(securityType, "smsSecurityResultReq");
            JsonObject face = obj(securityType, "faceSecurityResultReq");
            if (sms != null && trace.code != null) {
                if (trace.code.equals(str(sms, "code"))) {
                    trace.passed = true;
                } else {
                    trace.remain--;
                }
            } else if (face != null && trace.orderNo != null && trace.orderNo.equals(str(face, "orderNO"))) {
                // the face order exists, but no face service confirmed it
                trace.remain--;
            } else {
                trace.remain--;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isSuccess", trace.passed);
        result.put("remainCount", trace.remain);
        result.put("traceId", traceId);
        result.put("scene", trace.scene);
        if (!trace.passed) {
            result.put("authFailReason", trace.remain > 0 ? "验证未通过，请重试" : "验证次数已用完");
        }
        return result;
    }

    private synchronized Object ocrSign(ApiServer.Request request) throws ApiServer.Failure {
        LoginRoutes.User user = login.loggedIn(request.token());
        String appId = "IDA" + Math.abs(user.uid.hashCode());
        String orderNo = UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", user.uid);
        result.put("nonceStr", nonce);
        result.put("orderNo", orderNo);
        result.put("sign", sha1(appId + user.uid + nonce + "1.0.0" + orderNo));
        // sent as the app reads them: Base64 with a 6-character prefix
        result.put("wbappid", Base64.getEncoder().encodeToString(("wbapp_" + appId).getBytes(StandardCharsets.UTF_8)));
        result.put("keyLicence", Base64.getEncoder().encodeToString(("wbkey_" + sha1(appId)).getBytes(StandardCharsets.UTF_8)));
        return result;
    }

    /** Whether the trace passed its check. */
    public synchronized boolean passed(String traceId) {
        Trace trace = traces.get(traceId);
        return trace != null && trace.passed;
    }

    /** The SMS code sent last, or null. */
    public synchronized String lastSmsCode() {
        return lastCode;
    }

    public synchronized void reset() {
        traces.clear();
        lastCode = null;
    }

    private static String masked(String mobile) {
        return mobile == null || mobile.length() < 7 ? String.valueOf(mobile)
                : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
