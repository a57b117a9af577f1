/*
 * Checks the main screen end to end against the replacement server. It runs the init tasks, logs a
 * user in by SMS code and registers the account listener, then marks that user on the server
 * before routing to /main/entry. The drawer broadcast, the server-driven teen screen and the
 * EventBus kick-out run in that order on the one MainActivity.
 */
package com.mt.container;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.drawerlayout.widget.DrawerLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.repository.model.LoginResponseModel;
import com.mt.teenager.TeenyModeActivity;
import com.velbevio.crush.AccountLifecycleListener;
import com.velbevio.crush.init.*;
import com.velvatra.accountservice.AccountService;
import apiserver.*;
import broadcast.BroadcastHelper;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import start.Start;
import textholder.TextHolder;

/** /main/entry: a script event opens the left drawer; the teen check asks the server; kick-out logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainEntryTest {
    @Test
    public void mainScreen() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);
        LoginResponseModel user = TestLogin.handOver(TestLogin.byCode(server, "13900139011"));
        AccountLifecycleListener.register(app);
        // Set after login but before the main screen starts, so the server answer fetched from the
        // main screen carries it.
        server.login.user("86", "13900139011").ageStatus = 3;

        ARouter.getInstance().build("/main/entry").navigation(app);
        // The intent that ARouter started is taken from the shadow application, so MainActivity
        // gets its extras; setup() runs create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayoutContainer);
        BroadcastHelper.getInstance(app).sendBroadcast(new Intent("AIStoryGame_Notify_OpenOrCloseDrawer")
                .putExtra("__briralio_data__", "{\"openOrClose\":1,\"drawerName\":\"left\"}"));
        // The broadcast is delivered on the main looper; without idling it, the drawer would still
        // be closed at the asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.leftBriralioPanel)));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(android.view.Gravity.LEFT));

        Start.Screen screen = new Start.Screen();
        // Polls at most 100 times with 50 ms sleeps, about 5 s in all, settling each round so a
        // newly started activity is picked up.
        for (int i = 0; i < 100 && !(screen.activity instanceof TeenyModeActivity); i++) {
            Thread.sleep(50);
            screen.settle();
        }
        assertTrue(screen.activity instanceof TeenyModeActivity);

        EventBus.getDefault().post(new TextHolder("kicked out"));
        // Lets the screen follow the activity that the kick-out starts.
        screen.settle();
        assertEquals("LoginHomeActivity", screen.activity.getClass().getSimpleName());
        assertFalse(AccountService.getInstance().isLoggedIn());
        assertTrue(main.isFinishing());
    }
}
