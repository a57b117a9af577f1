/*
 * Plays a picked clip in VideoPlayActivity twice from the same start intent. Confirming must
 * finish with RESULT_OK and the clip's path, and deleting must answer result code 26. RxJava's io
 * scheduler is swapped for trampoline for the whole test, so work sent to io runs on the calling
 * thread and is done before the checks.
 */
package com.bx.album.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.velbevio.crush.R;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.RouterInit;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A picked video plays; "use video" hands its path back, "delete" answers 26. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class VideoPlayTest {

    @Test
    public void confirmReturnsThePlayedVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        // Set before any activity is built, so io work scheduled during setup also runs on the
        // calling thread instead of a background one.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Only a file at the path is needed; these 64 zero bytes are not a playable clip.
            out.write(new byte[64]);
        }
        Intent start = new Intent(app, VideoPlayActivity.class).putExtra("VIDEO_PATH", video.getPath())
                .putExtra("VIDEO_DURATION", "5000").putExtra("use_video", true).putExtra("need_delete", true);

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, start).setup().get();
        player.findViewById(R.id.tv_confirm).performClick();
        // Lets main-looper work posted by the click run before finishing and the result are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(video.getPath(), shadowOf(player).getResultIntent().getStringExtra("VIDEO_PATH"));

        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        again.findViewById(R.id.tv_delete).performClick();
        assertEquals(26, shadowOf(again).getResultCode());
        // Restores the default schedulers so the trampoline handler does not carry over into other
        // tests.
        RxJavaPlugins.reset();
    }
}
