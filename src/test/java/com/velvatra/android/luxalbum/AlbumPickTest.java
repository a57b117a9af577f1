/*
 * Exercises the album picker in two ways. The first test installs a fake media provider under
 * authority "media" that answers each query with one JPEG row of id 7, starts a single pick from a
 * host activity, builds the picker from the captured intent, taps the first grid cell and hands
 * the picker's result back to the host, whose callback gets the item. The second drives the app
 * from launch: a web page's bridge call opens the picker, its camera cell records, a too-short
 * clip is refused, a longer one is finished, and the page receives an upload address.
 */
package com.velvatra.android.luxalbum;

import static org.junit.Assert.assertEquals;
import static android.view.View.MeasureSpec.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.velvatra.android.luxalbum.helper.*;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** pickOne: the picker lists the MediaStore photo; a tap hands it to the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlbumPickTest {
    /**
     * Answers any query with a single row built from a fixed map in the column order the caller
     * asked for, so one image of id 7 in a bucket named Camera appears for whatever projection the
     * picker uses.
     */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            var row = java.util.Map.of("_id", 7L, "bucket_id", "b", "bucket_display_name", "Camera", "media_type", 1,
                    "mime_type", "image/jpeg", "_size", 100L);
            var c = new MatrixCursor(cols);
            // Map.get gives null for a column absent from the map, so unknown columns come back as
            // null cells rather than failing.
            c.addRow(java.util.Arrays.stream(cols).map(row::get).toArray());
            return c;
        }
        public String getType(Uri u) { return null; }
        /**
         * Writes are accepted and ignored: insert echoes the uri, delete and update report zero
         * rows.
         */
        public Uri insert(Uri u, ContentValues v) { return u; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void picksOnePhoto() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        String p = "android.permission.";
        // Storage permissions are granted up front so the picker reads the provider without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p + "READ_EXTERNAL_STORAGE", p + "WRITE_EXTERNAL_STORAGE");
        var host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-slot array so the anonymous callback can store the item for the assertion at the
        // end.
        var picked = new AlbumItem[1];
        AlbumLauncher.pickOne(host, null).start(new AlbumCallbacks.VideoPickCallback<AlbumItem>() {
            public void onResult(AlbumItem item) { picked[0] = item; }
            public void onError(Throwable e) { }
            public void onFinish() { }
        });
        // The pick starts the picker for a result; its intent is used both to build the picker and
        // to route the result back.
        var request = shadowOf(host).getNextStartedActivityForResult().intent;
        var picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        RecyclerView g = picker.findViewById(R.id.recycler_view);
        // Polls up to 100 times until the adapter has items; sleeping lets the background load
        // finish and idling runs what it posts to the main looper.
        for (int i = 0; i < 100 && (g.getAdapter() == null || g.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20); // loads on io
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The grid has no children until it is measured and laid out; 1080x1920 gives the first
        // cell room to exist.
        g.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        g.layout(0, 0, 1080, 1920);
        g.getChildAt(0).performClick();
        // Hands the picker's result code and intent to the host as if the picker had finished,
        // which is what reaches onResult.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The expected uri is the external images uri plus the row id 7 served by the provider.
        assertEquals(Uri.parse("content://media/external/images/media/7"), picked[0].uri);
    }

    /** A web page's video_pickAndUploadVideo: the picker's camera cell records (a too-short clip is refused), the clip uploads and the page gets its address. */
    @Test
    public void webPageRecordsAndUploadsAVideo() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start();
        start.Start.Screen screen = new start.Start.Screen();
        screen.launch();
        screen.perform("tap 同意");
        apiserver.TestLogin.handOver(apiserver.TestLogin.byCode(server, "13900139282"));
        // After the bridge asks for a video of at least 3 s with capture on, the prompts are
        // allowed, the capture cell opens the recorder, and a first recording of about one second
        // is started and stopped.
        for (String step : new String[]{"wait 1500", "route /about/setting", "tap 系统权限", "wait 500", "bridge video_pickAndUploadVideo "
                + "{\"minSeconds\":3,\"capture\":true,\"fromBriralio\":true}", "allow", "wait 1000", "tap 拍摄", "allow", "allow", "tap btnRecord", "wait 1000", "tap btnRecord"}) {
            screen.perform(step);
        }
        // The too-short clip is refused with a toast whose text is the 3-second minimum.
        assertEquals("3", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (String step : new String[]{"tap btnRecord", "wait 4000", "tap btnRecord"}) screen.perform(step);
        assertEquals(4400, ((AlbumItem) screen.activity.getIntent().getParcelableExtra("DATA")).duration, 1); // 4.4 s recorded by the app's clock (the start tap's 0.4 s with the wait)
        screen.perform("tap 完成");
        // The web view's shadow collects the scripts run in it, so the test can wait for the one
        // carrying the upload address.
        java.util.List<String> page = ((start.WebViewStandIn) org.robolectric.shadow.api.Shadow.extract(((android.view.ViewGroup) screen.find("h5_web_container")).getChildAt(0))).scripts;
        apiserver.TestLogin.await(screen, () -> page.toString().contains("cos/app-files/"));
    }
}
