/*
 * Drives a diamond recharge from outside the wallet screens. BusRouter.callAsync on /wallet/bus
 * with action recharge opens WalletEmptyEntryActivity. The test waits for the balance channel and
 * an enabled pay button, taps pay, and waits for the bus callback. The fake ApiServer holds the
 * account's balance and diamonds, so the final checks read the payment's effect there.
 */
package com.bx.basewallet;

import static apiserver.TestLogin.await;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;

import com.bx.wallet.ui.recharge.WalletEmptyEntryActivity;
import com.mt.repository.model.LoginResponseModel;
import com.oblaria.core.BusRouter;
import com.oblaria.core.Result;
import com.velbevio.crush.init.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/** Diamonds bought in the recharge dialog that the wallet bus (its trunk found by route) opens, paid from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeDialogJourneyTest {

    @Test
    public void busRechargeBuysDiamondsWithTheBalance() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900139038");
        server.wallet.setBalance(session.uid, 1000);

        Start.Screen screen = new Start.Screen();
        // A one-slot array lets the Kotlin callback, which must return Unit, hand its result back
        // to this method.
        Result[] result = new Result[1];
        Bundle bundle = new Bundle();
        bundle.putString("rechargeTypeString", "DIAMOND");
        BusRouter.callAsync(app, "/wallet/bus", r -> { result[0] = r; return kotlin.Unit.INSTANCE; }, "recharge", bundle);
        await(screen, () -> screen.activity instanceof WalletEmptyEntryActivity);
        // The channel label 余额 is the balance, and pay must be enabled before the tap, or the tap
        // would do nothing.
        await(screen, () -> screen.texts().contains("#channelName \"余额\"") && screen.find("tv_pay").isEnabled());
        assertTrue(screen.texts().toString().contains("充值服务协议"));

        screen.perform("tap tv_pay");
        await(screen, () -> result[0] != null);
        assertEquals(1, result[0].code);
        // Starting from 1000, a balance of 400 means the purchase took 600 in exchange for the 60
        // diamonds checked next.
        assertEquals(400, server.wallet.balance(session.uid));
        assertEquals(60, server.wallet.diamonds(session.uid));
    }
}
