package apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import start.Start;

/** Logs a phone in on the replacement server the way the code login screens do; returns the login answer. */
public final class TestLogin {
    private TestLogin() {
    }

    /** Waits up to ten seconds for what the app's threads and the servers do, running the main looper meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** As await, settling the screen between looks; fails when it has not come in ten seconds. */
    public static void await(Start.Screen screen, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            screen.settle();
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> byCode(ApiServer server, String mobile) throws ApiServer.Failure {
        JsonObject body = new JsonObject();
        body.addProperty("nationCode", "86");
        body.addProperty("mobile", Base64.getEncoder().encodeToString(mobile.getBytes(StandardCharsets.UTF_8)));
        body.addProperty("bizType", "3");
        body.addProperty("rid", "captcha passed");
        server.login.send(body);
        body.addProperty("verifyCode", server.login.lastCode("86", mobile));
        body.addProperty("authToken", (String) ((Map<String, Object>) server.login.check(body)).get("checkResult"));
        return (Map<String, Object>) server.login.loginByCode(body);
    }

    /** Logs a phone in and hands the session to the app, as the login screens do after a code login. */
    public static Map<String, Object> signIn(ApiServer server, String mobile) throws ApiServer.Failure {
        Map<String, Object> answer = byCode(server, mobile);
        com.mt.repository.model.LoginResponseModel session = new com.mt.repository.model.LoginResponseModel();
        session.uid = (String) answer.get("uid");
        session.userId = (String) answer.get("userId");
        session.accId = (String) answer.get("accId");
        session.token = (String) answer.get("token");
        session.accessToken = (String) answer.get("accessToken");
        login2.LoginFlowUtils.onLoginSuccess(null, "test", session);
        return answer;
    }

    /** Starts the app's toast, util and router modules and signs a known user in, for a screen opened by its route. */
    public static com.mt.repository.model.LoginResponseModel appSignedIn(ApiServer server, String mobile) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        new com.velbevio.crush.init.LuxToastInit().init(app);
        new com.velbevio.crush.init.AppUtilInit().init(app);
        new com.velbevio.crush.init.RouterInit().init(app);
        java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, app);
        new com.velbevio.crush.init.DebugMockInit().postInit(app);
        return handOver(byCode(server, mobile));
    }

    /** Hands a login answer to the app as the session of a user whose profile is complete (the main screen next). */
    public static com.mt.repository.model.LoginResponseModel handOver(Map<String, Object> answer) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.mt.repository.model.LoginResponseModel session = gson.fromJson(gson.toJsonTree(answer), com.mt.repository.model.LoginResponseModel.class);
        session.userInfoAbsence = false;
        login2.LoginFlowUtils.onLoginSuccess(null, "test", session);
        return session;
    }
}
