package com.mt.aboutme;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.aboutme.activity.EditNicknameActivity;
import com.mt.repository.model.LoginResponseModel;
import com.velbevio.crush.init.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import apiserver.TestLogin;
import start.Start;

/** A nickname changed on its editor (route /user/editName) is saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditNicknameJourneyTest {
    @Test
    public void newNicknameIsSaved() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900139068");

        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build("/user/editName").withString("name", "Ann").withString("editTipString", "本月还可修改1次").navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof EditNicknameActivity);
        assertTrue(screen.texts().contains("#etNickname \"Ann\""));
        screen.perform("type etNickname Bob");
        screen.perform("tap 保存");
        for (int i = 0; i < 100 && !screen.activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.activity.isFinishing());
        assertEquals("Bob", server.login.user("86", "13900139068").nickname);
    }
}
