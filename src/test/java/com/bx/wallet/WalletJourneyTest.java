package com.bx.wallet;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.wallet.ui.mywallet.WalletActivity;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.recharge.RechargeViewModel;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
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

/** My wallet from its route /mine/wallet against the replacement server: the balance shows; recharges. */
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

    /** Logs a new user in, gives it a balance of fen on the server and opens My wallet from its route. */
    private static Start.Screen openWallet(ApiServer server, String mobile, long fen) throws Exception {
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
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, mobile)), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);
        uid = session.uid;
        server.wallet.setBalance(uid, fen);
        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build("/mine/wallet").navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof WalletActivity);
        return screen;
    }

    static String uid;

    @Test
    public void walletShowsTheBalance() throws Exception {
        Start.Screen screen = openWallet(ApiServer.start(), "13900139018", 1234);
        await(screen, () -> screen.texts().contains("#wallet_asset_amount \"12.34\""));
        assertTrue(screen.texts().contains("#wallet_asset_name \"余额\""));
    }

    /** Recharge as the recharge dialog does it, on the view model of its host: balance pays at once, WeChat is not on this phone. */
    @Test
    public void rechargeByBalanceIsPaidByWeChatUnpaid() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = openWallet(server, "13900139028", 1000);
        RechargeViewModel vm = new ViewModelProvider((FragmentActivity) screen.activity).get(RechargeViewModel.class);
        vm.startRecharge(screen.activity, "BALANCE", RechargeType.DIAMOND_RECHARGE, "p6", "6", "", "", false, "");
        await(screen, () -> "0".equals(vm.getPayStatus().getValue()));
        assertEquals(400, server.wallet.balance(uid));
        assertEquals(60, server.wallet.diamonds(uid));

        vm.startRecharge(screen.activity, "WEIXIN", RechargeType.BALANCE_RECHARGE, "p30", "30", "", "", false, "");
        await(screen, () -> "2".equals(vm.getPayStatus().getValue()));
        assertTrue(server.wallet.orderStates().containsValue("CREATED"));
        assertEquals(400, server.wallet.balance(uid));
    }
}
