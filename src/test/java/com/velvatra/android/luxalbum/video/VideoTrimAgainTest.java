/*
 * Checks that a second trim opens where the first ended. The edit activity's crop button starts
 * the trim screen; a RESULT_OK reply with positions 1000 and 4000 and seek-bar offsets 12 and 80
 * is delivered to it, and pressing crop again must start the trim screen carrying the same offsets
 * as a VideoCropSeekBarBean and the same start position.
 */
package com.velvatra.android.luxalbum.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.bx.imagepicker.imagepick.video.VideoCropActivity;
import com.bx.imagepicker.imagepick.video.VideoCropSeekBarBean;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.android.luxalbum.AlbumIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Trim, then trim again: the trim screen's seek-bar offsets come back and go out again as its own type. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class VideoTrimAgainTest {

    @Test
    public void secondTrimReopensWhereTheFirstEnded() {
        Application app = RuntimeEnvironment.getApplication();
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent(app, VideoEditActivity.class)).setup().get();

        edit.findViewById(AlbumIds.Id.crop).performClick();
        Intent firstTrim = shadowOf(edit).getNextStartedActivity();
        // The crop button must start the trim activity, matched by its class name.
        assertEquals(VideoCropActivity.class.getName(), firstTrim.getComponent().getClassName());
        VideoCropSeekBarBean offsets = new VideoCropSeekBarBean();
        offsets.seekBarStartOffset = 12f;
        offsets.seekBarEndOffset = 80f;
        // Delivers the trim's result to the edit screen as if it had finished: positions as long
        // extras, offsets as the parcelable.
        shadowOf(edit).receiveResult(firstTrim, Activity.RESULT_OK, new Intent()
                .putExtra("start_position_key", 1000L).putExtra("end_position_key", 4000L)
                .putExtra("crop_seekbar_offset", offsets));
        // Runs work posted while handling the result before the second tap.
        ShadowLooper.idleMainLooper();

        edit.findViewById(AlbumIds.Id.crop).performClick();
        Intent secondTrim = shadowOf(edit).getNextStartedActivity();
        // Assigning the extra to VideoCropSeekBarBean throws a ClassCastException if any other
        // type was sent.
        VideoCropSeekBarBean reopened = secondTrim.getParcelableExtra("crop_seekbar_offset");
        assertEquals(12f, reopened.seekBarStartOffset, 0f);
        assertEquals(80f, reopened.seekBarEndOffset, 0f);
        // Default 0, so a missing extra fails against 1000.
        assertEquals(1000L, secondTrim.getLongExtra("start_position_key", 0));
    }
}
