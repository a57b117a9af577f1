package com.bx.wallet;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.wallet.ui.mywallet.WalletActivity;
import com.google.gson.Gson;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.TestLogin;
import login2.LoginFlowUtils;
import start.Start;

/** My wallet from its route /mine/wallet shows the balance the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletJourneyTest {
    private static void await(Start.Screen screen, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            screen.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void walletShowsTheBalance() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        // ARouter starts once per test JVM and keeps the first test's application: give it this one.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        new DebugMockInit().postInit(app);
        Gson gson = new Gson();
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, "13900139018")), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        server.wallet.setBalance(session.uid, 1234);

        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build("/mine/wallet").navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof WalletActivity);
        await(screen, () -> screen.texts().contains("#wallet_asset_amount \"12.34\""));
        assertTrue(screen.texts().contains("#wallet_asset_name \"余额\""));
    }
}
