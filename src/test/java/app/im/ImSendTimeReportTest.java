package app.im;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import apiserver.ApiServer;
import apiserver.TestLogin;
import app.hermes.bridge.HermesSdk;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.ModuleInitManager;
import com.velbevio.crush.init.RouterInit;

import java.util.Map;

import user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A chat message's send time reaches the server once; its own class, as the session list case needs a fresh account. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ImSendTimeReportTest {
    /**
     * Eleven messages sent one after another: the app stores each send time and reports them to the
     * server in a batch once ten are stored, removing the reported ones, so each is reported once
     * (ten, or eleven where the eleventh is stored before the batch is read; never a row twice).
     */
    @Test
    public void eachMessageSendTimeIsReportedOnce() throws Exception {
        ApiServer server = ApiServer.start();
        java.util.concurrent.atomic.AtomicInteger reported = new java.util.concurrent.atomic.AtomicInteger();
        server.route("/msg/report/sdkEvent", request -> {
            if ("MsgSendTime".equals(request.string("key"))) {
                reported.addAndGet(request.body().getAsJsonArray("list").size());
            }
            return "";
        });
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        ModuleInitManager.INSTANCE.initModules(app);
        Map<String, Object> answer = TestLogin.byCode(server, "13900000703");
        String accId = (String) answer.get("accId");
        String bob = (String) TestLogin.byCode(server, "13900000704").get("accId");
        try {
            TestLogin.handOver(answer);
            TestLogin.await(() -> !server.mercury.links(accId).isEmpty());
            for (int i = 1; i <= 11; i++) {
                ImSessionListTest.send(HermesSdk.INSTANCE.getChatService().getMessageFactory().createTextMessage(0, bob, "message " + i));
            }
            TestLogin.await(() -> reported.get() >= 10);
            for (int i = 0; i < 40 && reported.get() <= 11; i++) { // a second batch, were there one
                Thread.sleep(50);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
            assertTrue("send times reported: " + reported.get(), reported.get() == 10 || reported.get() == 11);
        } finally {
            com.velvatra.accountservice.AccountService.getInstance().logout();
            UserManager.getInstance().setLoggedIn(false);
            server.im.reset();
        }
    }
}
