/*
 * Starts the router as the app does and checks the default share channels, in order. Each test
 * then navigates to the share panel route with a ShareModel naming one channel and settles the
 * screen; the panel must then already be finishing. The test instance collects YppShareResultEvent
 * results from EventBus. It registers only before the QQ attempt, so the WeChat attempt's result
 * is not counted.
 */
package com.mt.container.route;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.share.share.SharePanelActivity;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.YppShareResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import share.ShareChannelUtils;
import start.Start;

/**
 * The share service /mtcontainer/share registers the WeChat and QQ channels; a share through the
 * panel route on a phone without WeChat or QQ ends with the components' failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ShareServiceTest {
    /**
     * Filled by onResult on the posting thread and read right after settle(), so the assertions
     * see only events posted by then.
     */
    private final List<YppShareResultEvent> results = new ArrayList<>();

    /**
     * EventBus finds this method through the annotation once register(this) has run; the test does
     * not unregister it.
     */
    @Subscribe
    public void onResult(YppShareResultEvent event) {
        results.add(event);
    }

    @Test
    public void shareWithoutWechatOrQqFails() throws Exception {
        Application app = startRouter();

        List<String> channels = new ArrayList<>();
        // Keeps the list's order, so the assertion below fixes both the channels and their order.
        for (ShareItemBean item : ShareChannelUtils.getDefaultShareItems()) channels.add(item.channel);
        assertEquals(List.of("wechatFriends", "wechatMoment", "qqFriends", "qqZone"), channels);

        Start.Screen screen = new Start.Screen();
        ShareModel model = new ShareModel();
        model.channel = "wechatFriends";
        model.url = "https://h5.service.example/share";
        // The model travels as a serializable extra under "shareModel"; navigation starts from the
        // application context.
        ARouter.getInstance().build("/share/pannelactivity").withSerializable("shareModel", model).navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof SharePanelActivity);
        assertTrue("panel closes on the failure", screen.activity.isFinishing());

        EventBus.getDefault().register(this);
        model.channel = "qqFriends";
        ARouter.getInstance().build("/share/pannelactivity").withSerializable("shareModel", model).navigation(app);
        screen.settle();
        assertTrue(screen.activity.isFinishing());
        // Exactly one result is expected because registration came after the WeChat share. That
        // event carries 0 in isSuccess and the missing-QQ message.
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).isSuccess);
        assertEquals("检测到您手机未安装QQ，暂不能分享。", results.get(0).reason);
    }

    /** The photo viewer's sheet offers 微博, whose channel is not registered: the panel closes anyway. */
    @Test
    public void shareToUnregisteredChannelClosesThePanel() throws Exception {
        Application app = startRouter();

        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup(); // the screen the share starts from
        Start.Screen screen = new Start.Screen();
        ShareModel model = new ShareModel();
        model.channel = "sinaWeibo";
        model.url = "https://h5.service.example/share";
        // sinaWeibo is not among the four default channels checked in the other test.
        ARouter.getInstance().build("/share/pannelactivity").withSerializable("shareModel", model).navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof SharePanelActivity);
        assertTrue("panel closes when the channel has no handler", screen.activity.isFinishing());
    }

    /** The app's router as the app's start sets it up. */
    private static Application startRouter() throws Exception {
        // The reflective lookups throw if the class or field is absent, which is why the method
        // declares Exception. The static mContext is set to this test's application so the router
        // uses it.
        Application app = RuntimeEnvironment.getApplication();
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        return app;
    }
}
