package com.mt.aboutme;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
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
import login2.LoginFlowUtils;
import start.Start;

/** A nickname changed on its editor (route /user/editName) is saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditNicknameJourneyTest {
    @Test
    public void newNicknameIsSaved() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, app);
        new DebugMockInit().postInit(app);
        Gson gson = new Gson();
        LoginResponseModel session = gson.fromJson(gson.toJsonTree(TestLogin.byCode(server, "13900139068")), LoginResponseModel.class);
        session.userInfoAbsence = false;
        LoginFlowUtils.onLoginSuccess(null, "test", session);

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
