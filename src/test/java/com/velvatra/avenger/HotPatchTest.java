package com.velvatra.avenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.velbevio.crush.init.AvengerInitModule;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.avenger.loader.net.PatchNetManager;
import com.velvatra.environment.EnvironmentService;

import app.notify2.NotificationManager;
import app.patch.loader.LocalPatchLoader;
import download.PatchDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/**
 * At start the hot patch service pulls the server's patches, downloads and checks them, installs and
 * reports each outcome back with the app's id, version and channel; a patch pushed (command 1043)
 * for this app is taken the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class HotPatchTest {

    @Test
    public void startPullsDownloadsAndAcksThePatch() throws Exception {
        // an arm64 phone: patch components are built per ABI
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        ApiServer server = ApiServer.start();
        server.patch.reset();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        byte[] patch = "not a dex".getBytes(StandardCharsets.UTF_8);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(patch)) md5.append(String.format("%02x", b));
        String url = server.upload.putObject("patch/timeline-2.jar", patch);
        server.patch.addPatch("timeline-64", "2", url, md5.toString());
        server.patch.addPatch("wallet-64", "5", url, "0123456789abcdef0123456789abcdef"); // not the file's md5

        new AvengerInitModule().onCreate(app); // as the module init does at start

        List<JsonObject> acks = server.patch.acks();
        for (int i = 0; i < 200 && acks.size() < 2; i++, acks = server.patch.acks()) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, server.patch.pulls());
        assertEquals(2, acks.size());
        Map<String, JsonObject> byComponent = new HashMap<>();
        for (JsonObject ack : acks) byComponent.put(ack.get("component").getAsString(), ack);
        // downloaded and checked, then the install fails: the file holds no patch classes
        JsonObject timeline = byComponent.get("timeline-64");
        assertEquals("2", timeline.get("patchVer").getAsString());
        assertEquals(0, timeline.get("status").getAsInt());
        assertTrue(timeline.get("error_msg").getAsString(), timeline.get("error_msg").getAsString().contains("PatchesLoaderImpl"));
        // a file whose md5 differs from the server's is refused before any install
        assertTrue(byComponent.get("wallet-64").get("error_msg").getAsString().startsWith("文件MD5校验失败"));
        EnvironmentService env = EnvironmentService.getInstance();
        assertEquals(env.getAppId(), timeline.get("appId").getAsString());
        assertEquals(env.getVersionName(), timeline.get("appVer").getAsString());
        assertEquals(env.getChannel(), timeline.get("channel").getAsString());

        // a patch pushed over the long connection for this app, version and channel is taken
        NotificationManager.Companion.getInstance().notifyListeners("{\"type\":\"1043\",\"data\":{\"appId\":\"" + env.getAppId()
                + "\",\"appVer\":\"" + env.getVersionName() + "\",\"platform\":\"android\",\"channel\":[\"" + env.getChannel()
                + "\"],\"patchMetas\":[{\"component\":\"im-64\",\"patchVer\":\"3\",\"patchUrl\":\"" + url
                + "\",\"patchMd5\":\"" + md5 + "\"}]}}");
        for (int i = 0; i < 200 && acks.size() < 3; i++, acks = server.patch.acks()) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("im-64", acks.get(2).get("component").getAsString());
        assertEquals("3", acks.get(2).get("patchVer").getAsString());

        // the next pull installs a new patch: the record keeps the one it still offers at the same
        // version and drops the one it no longer offers
        server.patch.addPatch("feed-64", "1", url, md5.toString());
        PatchNetManager.getInstance().requestPatch(app);
        for (int i = 0; i < 200 && acks.size() < 5; i++, acks = server.patch.acks()) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        CountDownLatch done = new CountDownLatch(1);
        PatchDownloader.getInstance().enqueue(done::countDown); // after the pull's task has saved the record
        assertTrue(done.await(10, TimeUnit.SECONDS));
        Set<String> record = new LocalPatchLoader().loadPatchInfos(app).keySet();
        assertTrue(record.toString(), record.contains("timeline-64") && record.contains("feed-64"));
        assertFalse(record.contains("im-64"));
    }
}
