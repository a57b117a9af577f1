package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import apiserver.ApiServer;
import apiserver.TestLogin;
import com.velbevio.crush.init.ModuleInitManager;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import pushhandler.PushMessageDispatcher;

/**
 * Vendor push from the app's start: the push service starts with the modules (the system channel is
 * created, the device's notification switch reaches the server), and a push message handed to the
 * app's dispatcher shows its notification on that channel or opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PushDispatchTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPushShowsItsNotificationOnTheSystemChannelOrOpensItsPage() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TestLogin.appSignedIn(server, "13900000731");
        ModuleInitManager.INSTANCE.initModules(app); // as the start does once the agreement is accepted
        ShadowLooper.idleMainLooper();
        await(() -> server.push.devices().values().stream().anyMatch(d -> d.containsKey("status")));
        Map<String, Object> device = server.push.devices().values().iterator().next();
        assertEquals("1", device.get("status"));

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals("系统通知", String.valueOf(nm.getNotificationChannel("3").getName()));
        PushMessageDispatcher.INSTANCE.dispatchPush("{\"urlScheme\":\"ypp://npage/main/entry\",\"needShowNotify\":true,\"notifyContent\":\"\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("3", shown.getChannelId());
        assertEquals("你收到了一条新消息", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("ypp://npage/main/entry", shadowOf(shown.contentIntent).getSavedIntent().getDataString());

        while (shadowOf(app).getNextStartedActivity() != null) ;
        PushMessageDispatcher.INSTANCE.dispatchPush("{\"urlScheme\":\"ypp://npage/about/commonSetting\",\"needShowNotify\":false}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the push opened nothing", opened);
        assertEquals("ypp://npage/about/commonSetting", opened.getDataString());
        assertEquals("com.mt.container.external.ActionViewWakeActivity",
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
