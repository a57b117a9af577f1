/*
 * Checks that a request recorded through DebugService.setParams is shown as a row in
 * RequestListActivity, and that clicking the row starts RequestViewerActivity. The viewer is built
 * from that captured intent, then its URL text and its formatted JSON rows are checked. Before
 * each test the router is initialized on the application.
 */
package com.velvatra.debug.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevio.crush.init.RouterInit;
import com.velvatra.debug.menu.request.RequestListActivity;
import com.velvatra.debug.menu.request.RequestViewerActivity;
import com.velvatra.debugservice.DebugService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import resources.AppResources;

/** The debug menu's request list opens a recorded request in the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DebugToolsTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
    }

    @Test
    public void recordedRequestOpensInTheViewer() {
        // A record is a map with url, code, delay (a Long) and request (the body as a JSON
        // string).
        Map<String, Object> request = new HashMap<>();
        request.put("url", "/user/info");
        request.put("code", 200);
        request.put("delay", 12L);
        request.put("request", "{\"uid\":7}");
        DebugService.getInstance().setParams(request);
        RequestListActivity list = Robolectric.setupActivity(RequestListActivity.class);
        RecyclerView rows = list.findViewById(AppResources.id.requestRecycler);
        // The record set just before the list opened is expected as the first row.
        rows.getChildAt(0).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        RequestViewerActivity viewer = Robolectric.buildActivity(RequestViewerActivity.class, intent).setup().get();
        assertEquals("/user/info", ((TextView) viewer.findViewById(AppResources.id.urlText)).getText().toString());
        RecyclerView json = viewer.findViewById(AppResources.id.requestJson);
        // The body {"uid":7} is shown one formatted line per row; its field is expected in row 1,
        // indented two spaces, as "uid": 7.
        assertEquals("  \"uid\": 7", ((TextView) json.getChildAt(1)).getText().toString());
    }
}
