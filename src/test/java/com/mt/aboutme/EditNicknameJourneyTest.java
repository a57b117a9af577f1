/*
 * A single journey through profile editing. The server nickname is set to Ann before edit info
 * opens, so the page and the prefilled editor must show the fetched value. An empty save must keep
 * the editor open and leave the server unchanged, while saving Bob must finish it. The test then
 * fills a media store with photos, goes back, and picks and crops the first gallery image. It
 * polls until the server holds an avatar, and checks the upload store and the drawn picture.
 */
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

/**
 * Edit info shows the server's nickname; its editor refuses an empty one and saves a new one on the server;
 * the avatar cell's picker takes a gallery photo, crops it, and the server stores the uploaded picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditNicknameJourneyTest {
    @Test
    public void newNicknameIsSaved() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginResponseModel session = TestLogin.appSignedIn(server, "13900139068");

        // Set after sign-in, so the name can only reach the screens through the page's fetch.
        server.login.user("86", "13900139068").nickname = "Ann";

        Start.Screen screen = new Start.Screen();
        ARouter.getInstance().build("/about/editInfo").navigation(app);
        screen.settle();
        screen.perform("wait 500");
        assertTrue(screen.texts().contains("\"Ann\""));
        screen.perform("tap cellNickname");
        assertTrue(screen.activity instanceof EditNicknameActivity);
        assertTrue(screen.texts().contains("#etNickname \"Ann\""));
        // With no text after the view id, the field is left empty.
        screen.perform("type etNickname");
        screen.perform("tap 保存");
        screen.perform("wait 300");
        // 300 ms after the empty save the editor must still be open, and the server must still
        // hold Ann.
        assertFalse(screen.activity.isFinishing());
        assertEquals("Ann", server.login.user("86", "13900139068").nickname);
        screen.perform("type etNickname Bob");
        screen.perform("tap 保存");
        // Up to 100 polls of 50 ms each, idling the main looper, until the editor finishes after
        // the save.
        for (int i = 0; i < 100 && !screen.activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.activity.isFinishing());
        assertEquals("Bob", server.login.user("86", "13900139068").nickname);

        // Registers PhoneMediaStore under the media authority, so gallery queries resolve to it.
        // takePhotosAndVideo then puts media into it.
        org.robolectric.Robolectric.setupContentProvider(start.PhoneMediaStore.class, "media");
        start.PhoneMediaStore.takePhotosAndVideo(app);
        screen.perform("back");
        screen.perform("wait 300");
        screen.perform("tap editAvatarView");
        screen.perform("tap 从相册选择");
        // Two permission prompts follow the gallery choice, and both are allowed.
        screen.perform("allow");
        screen.perform("allow");
        screen.perform("wait 500");
        // Picks the first image by its content URI.
        screen.perform("tap content://media/external/images/media/1");
        screen.perform("tap 确定");
        String avatar = null;
        // Polls up to 200 times, 100 ms each, until the server user has an avatar set.
        for (int i = 0; i < 200 && avatar == null; i++) {
            screen.perform("wait 100");
            avatar = server.login.user("86", "13900139068").avatar;
        }
        assertNotNull(server.upload.object(avatar.substring(avatar.indexOf("/user/") + 1)));
        screen.perform("wait 500");
        assertTrue(screen.texts().contains("#avatar_status_text \"点击更换头像\""));
        // the stored picture shows (Glide draws it as a bitmap; the placeholder is a shape)
        assertTrue(((android.widget.ImageView) screen.find("avatar_image")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
