package pushhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import apiserver.ApiServer;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.ModuleInitManager;
import com.velbevio.crush.init.RouterInit;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The push service as the start joins it (IMModuleInit after the modules' init): the system
 * notification channel is made, the device's notification switch reaches the server, and a push
 * handed to the dispatcher shows its notification on that channel, with the default text when it
 * brings none, or opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class PushDispatchTest {
    @Test
    public void pushShowsItsNotification() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        ModuleInitManager.INSTANCE.initModules(app); // as the start does once the agreement is accepted

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = manager.getNotificationChannels();
        assertTrue("channels: " + channels, channels.stream().anyMatch(c -> "系统通知".contentEquals(c.getName())));
        String deviceId = SmAntiFraud.getDeviceId();
        for (int i = 0; i < 100 && server.im.pushDevice(deviceId).get("status") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no switch state for " + deviceId, server.im.pushDevice(deviceId).containsKey("status"));

        PushMessageDispatcher.INSTANCE.dispatchPush("{\"urlScheme\":\"ypp://main\",\"needShowNotify\":true,\"notifyContent\":\"\"}");
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("你收到了一条新消息", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        NotificationChannel channel = manager.getNotificationChannel(shown.get(0).getChannelId());
        assertEquals("系统通知", String.valueOf(channel.getName()));

        // without needShowNotify the push opens its page (the app's scheme activity)
        while (shadowOf(app).getNextStartedActivity() != null) ;
        PushMessageDispatcher.INSTANCE.dispatchPush("{\"urlScheme\":\"ypp://npage/about/commonSetting\",\"needShowNotify\":false}");
        android.content.Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("ypp://npage/about/commonSetting", opened.getDataString());
        assertEquals("com.mt.container.external.ActionViewWakeActivity", app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
