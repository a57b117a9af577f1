package com.bx.wallet;

import static apiserver.TestLogin.await;
import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.wallet.ui.income.GodMonthIncomeActivity;
import com.bx.wallet.ui.mywallet.WalletActivity;
import com.bx.wallet.ui.recharge.RechargeActivity;
import com.mt.aboutme.activity.UserInfoActivity;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.recharge.RechargeViewModel;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/**
 * My wallet from its route /mine/wallet against the replacement server: the balance shows and its
 * entry opens the recharge page; recharges; the income entry opens the month income page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletJourneyTest {

    /** Logs a new user in, gives it a balance of fen on the server and opens My wallet from its route. */
    private static Start.Screen openWallet(ApiServer server, String mobile, long fen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        uid = TestLogin.appSignedIn(server, mobile).uid;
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
        screen.perform("tap 余额");
        assertTrue(screen.activity instanceof RechargeActivity);
    }

    /**
     * The month income page from the wallet's entry shows the server's income; its calendar picks an
     * earlier month; a contributor's avatar opens that user's detail (/user/detail, the profile).
     */
    @Test
    public void monthIncomeShowsTheChosenMonth() throws Exception {
        ApiServer server = ApiServer.start();
        server.wallet.setClock(() -> LocalDate.of(2024, 7, 15).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        String fan = (String) TestLogin.byCode(server, "13900139058").get("uid");
        String otherFan = (String) TestLogin.byCode(server, "13900139068").get("uid");
        server.login.byUid(fan).nickname = "Fan";
        Start.Screen screen = openWallet(server, "13900139048", 0);
        server.wallet.addIncome(uid, fan, 1200, LocalDate.of(2024, 7, 3));
        server.wallet.addIncome(uid, otherFan, 300, LocalDate.of(2024, 7, 9));
        server.wallet.addIncome(uid, fan, 5000, LocalDate.of(2024, 6, 20));
        await(screen, () -> screen.texts().contains("#wallet_asset_name \"本月收入\""));

        screen.perform("tap 本月收入");
        assertTrue(screen.activity instanceof GodMonthIncomeActivity);
        await(screen, () -> screen.texts().contains("#tvMonthIncome \"15.00\""));
        assertTrue(screen.texts().contains("#tv_amount \"贡献 12.00 元\""));
        assertTrue(screen.texts().contains("#tv_amount \"贡献 3.00 元\""));

        screen.perform("tap calendarBtn");
        screen.perform("swipe wheel_month 45");
        screen.perform("tap tv_confirm");
        await(screen, () -> screen.texts().contains("#tvMonthIncome \"50.00\""));
        assertTrue(screen.texts().contains("#tvMonth \"2024-06\""));
        server.wallet.setClock(System::currentTimeMillis);
        screen.perform("tap avatar");
        assertTrue(screen.activity instanceof UserInfoActivity);
        await(screen, () -> screen.texts().contains("#tvNickname \"Fan\""));
    }

    /** Recharge as the recharge dialog does it, on the view model of its host: balance pays at once, WeChat is not on this phone. */
    @Test
    public void rechargeByBalanceIsPaidByWeChatUnpaid() throws Exception {
        ApiServer server = ApiServer.start();
        Start.Screen screen = openWallet(server, "13900139028", 1000);
        RechargeViewModel vm = new ViewModelProvider((FragmentActivity) screen.activity).get(RechargeViewModel.class);
        vm.startRecharge(screen.activity, "WEIXIN", RechargeType.BALANCE_RECHARGE, "p30", "30", "", "", false, "");
        await(screen, () -> "2".equals(vm.getPayStatus().getValue()));
        assertTrue(server.wallet.orderStates().containsValue("CREATED"));
        assertEquals(1000, server.wallet.balance(uid));
    }
}
