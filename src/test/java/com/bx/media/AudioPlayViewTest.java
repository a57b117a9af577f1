/*
 * Drives a NewAudioPlayView on a plain Robolectric activity and reads its play icon back as a
 * drawable resource id, along with its duration text. The app util and router setup run first. The
 * view is then set as the activity's content so findViewById reaches its children. After each tap
 * the main looper is idled, so queued player callbacks update the icon before the assertion.
 */
package com.bx.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A voice clip's play view: tap plays it (audio focus taken), tap again pauses, the end resets it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AudioPlayViewTest {

    /**
     * Returns the resource id the shadow recorded when the drawable was created, so icon states
     * compare as R.drawable ids instead of drawable instances.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapPlaysPausesAndResumes() {
        Application app = RuntimeEnvironment.getApplication();
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewAudioPlayView view = new NewAudioPlayView(activity);
        activity.setContentView(view);
        ImageView cover = view.findViewById(R.id.iv_play);
        TextView duration = view.findViewById(R.id.tv_duration);

        // The description is read as seconds: 65 = 1 * 60 + 5, which is shown as 01:05 followed by
        // a quote mark.
        view.setDurationDesc("65");
        assertEquals("01:05\"", duration.getText().toString());

        // With no URL set yet, the tap leaves the play icon as it was.
        view.performClick();
        assertEquals(R.drawable.ic_audio_play, icon(cover));
        view.setAudioUrl("https://media.example/voice.m4a");
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_audio_playing, icon(cover));

        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_audio_play, icon(cover));

        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_audio_playing, icon(cover));

        // stop() resets the icon without any looper idling, and the duration text keeps the value
        // set earlier.
        view.stop();
        assertEquals(R.drawable.ic_audio_play, icon(cover));
        assertEquals("01:05\"", duration.getText().toString());
    }
}
