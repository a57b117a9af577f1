/*
 * Signs in 13900139072 and opens the gender editor through ARouter with gender 1 and editing
 * allowed. It then picks 女, saves, and waits for the editor to finish before checking that the
 * server stored gender "0".
 */
package com.mt.aboutme;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.aboutme.activity.EditGenderActivity;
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

/** A gender changed on its editor (route /user/editGender) is saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditGenderJourneyTest {
    @Test
    public void newGenderIsSaved() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900139072");

        Start.Screen screen = new Start.Screen();
        // The extras give the editor a starting gender of 1 and let it be changed.
        ARouter.getInstance().build("/user/editGender").withInt("gender", 1).withBoolean("editable", true).navigation(app);
        screen.settle();
        assertTrue(screen.activity instanceof EditGenderActivity);
        screen.perform("tap 女");
        screen.perform("tap 保存");
        // Polls up to 200 times, 50 ms each, for about 10 seconds. The loop stops as soon as the
        // editor finishes, which the test takes as the save completing.
        for (int i = 0; i < 200 && !screen.activity.isFinishing(); i++) {
            screen.perform("wait 50");
        }
        assertTrue(screen.activity.isFinishing());
        // Choosing 女 must store "0" on the server.
        assertEquals("0", server.login.user("86", "13900139072").gender);
    }
}
