/*
 * Starts the app, accepts the prompt and logs in through the login flow, then waits until the fake
 * server sees a long-connection link for the account. A patch file is uploaded with its MD5, and
 * two command-1043 pushes are sent for it, the first naming app version 9.9 and the second the
 * running version. Exactly one ack must come back, for the running version and the component built
 * for the current ABI.
 */
package com.velvatra.avenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mt.repository.model.LoginResponseModel;
import com.velvatra.avenger.loader.AvengerService;
import com.velvatra.environment.EnvironmentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import start.Start;

/**
 * From the app's start: a patch the operator pushes over the long connection (command 1043) for this
 * app, version and channel is downloaded, checked and acked; one for another version is not taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HotPatchPushTest {
    /**
     * Polls up to 200 times, sleeping 50 ms and settling the screen each time, then asserts the
     * condition.
     */
    private static void await(Start.Screen screen, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            screen.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pushedPatchForThisAppIsTaken() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = new Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        Gson gson = new Gson();
        // Round-trips the login response through Gson into a new LoginResponseModel, the type the
        // login flow takes.
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, "13900139091")), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        // Pushes travel over the long connection, so nothing is sent until the account's link
        // exists.
        await(screen, () -> !server.mercury.links(session.accId).isEmpty());
        // Resets the server's patch records after login so the ack count below reflects only the
        // pushes.
        server.patch.reset();

        byte[] patch = "not a dex".getBytes(StandardCharsets.UTF_8);
        StringBuilder md5 = new StringBuilder();
        // Hex MD5 of the bytes, two lowercase digits per byte, the form sent as patchMd5.
        for (byte b : MessageDigest.getInstance("MD5").digest(patch)) md5.append(String.format("%02x", b));
        String url = server.upload.putObject("patch/im.jar", patch);
        // The component name ends in -64 on an ARM64 build and -32 otherwise, for example im-64.
        String component = "im" + (AvengerService.currentAbi == AvengerService.ABI.ARM64 ? "-64" : "-32");
        EnvironmentService env = EnvironmentService.getInstance();
        // Sends the same patch twice, once naming version 9.9 and once the running version; the
        // acks below must show only the second was taken.
        for (String appVer : new String[]{"9.9", env.getVersionName()}) {
            server.mercury.act("13900139091 push {\"type\":\"1043\",\"data\":{\"appId\":\"" + env.getAppId() + "\",\"appVer\":\"" + appVer
                    + "\",\"platform\":\"android\",\"channel\":[\"" + env.getChannel() + "\"],\"patchMetas\":[{\"component\":\"" + component
                    + "\",\"patchVer\":\"" + appVer + "\",\"patchUrl\":\"" + url + "\",\"patchMd5\":\"" + md5 + "\"}]}}");
        }

        await(screen, () -> !server.patch.acks().isEmpty());
        List<JsonObject> acks = server.patch.acks();
        // A single ack means the push naming 9.9 produced none.
        assertEquals(1, acks.size());
        assertEquals(component, acks.get(0).get("component").getAsString());
        assertEquals(env.getVersionName(), acks.get(0).get("patchVer").getAsString());
        assertEquals(env.getVersionName(), acks.get(0).get("appVer").getAsString());
    }
}
