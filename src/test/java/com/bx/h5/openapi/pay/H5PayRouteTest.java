package com.bx.h5.openapi.pay;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/** /pay/webGame shows the user's game order from the server and lists the pay channels for it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class H5PayRouteTest {

    @Test
    public void gameOrderListsChannels() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900139091");
        server.h5pay.addOrder(session.uid, "g-1", "6", "60 gold");

        Start.Screen screen = new Start.Screen();
        // the order id goes under the (empty) extra name PayViewModel reads
        ARouter.getInstance().build("/pay/webGame").withString("payId", "g-1").navigation(app);
        for (int i = 0; i < 100 && !screen.texts().toString().contains("微信支付"); i++) {
            Thread.sleep(50);
            screen.settle();
        }
        assertTrue(screen.activity instanceof H5PayActivity);
        String texts = screen.texts().toString();
        assertTrue(texts, texts.contains("60 gold") && texts.contains("支付宝") && texts.contains("支付6.0币"));
    }
}
