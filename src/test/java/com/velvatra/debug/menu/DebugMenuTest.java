/*
 * Walks from DebugService.openDebugPanel through the debug menu to the mock screen, then through a
 * scanned URL to registering with the fake server. Robolectric does not launch started activities,
 * so each screen is built by hand from the intent its predecessor started, read from a shadow. The
 * scan is answered with receiveResult. The register button's asynchronous work is pumped by idling
 * the main looper until the status text reads "open", and then the stored "key_mock" flag must be
 * true.
 */
package com.velvatra.debug.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevio.crush.init.DebugMockInit;
import com.velbevio.crush.init.LuxToastInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.debug.menu.mock.MockActivity;
import com.velvatra.debugservice.DebugService;
import com.velvatra.qrcode.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import debugprefs.PrefsStore;
import resources.AppResources;

/** Debug menu -> mock screen: scan the mock server's URL and register with it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DebugMenuTest {

    @Test
    public void mockScreenRegistersScannedServer() throws Exception {
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LuxToastInit().init(app);
        new RouterInit().init(app);
        new DebugMockInit().postInit(app);

        // openDebugPanel only queues an intent on the application. The menu is built from that
        // intent.
        DebugService.getInstance().openDebugPanel();
        Intent menuIn = shadowOf(app).getNextStartedActivity();
        DebugMenuActivity menu = Robolectric.buildActivity(DebugMenuActivity.class, menuIn).setup().get();
        ListView list = menu.findViewById(debugres.R.id.debugMenuList);
        // Clicking position 0 relies on the menu listing its "Mock" entry first.
        assertTrue(((String) list.getItemAtPosition(0)).startsWith("Mock"));
        shadowOf(list).performItemClick(0);
        Intent mockIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MockActivity.class.getName(), mockIntent.getComponent().getClassName());

        MockActivity mock = Robolectric.buildActivity(MockActivity.class, mockIntent).setup().get();
        mock.findViewById(debugres.R.id.mockScanButton).performClick();
        Intent scan = shadowOf(mock).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // This text is what the scanner hands back as its success extra, so the mock screen
        // receives it as the scanned URL.
        String url = "http://127.0.0.1:18080/debug/mock/register";
        shadowOf(mock).receiveResult(scan, ScannerActivity.RESULT_SCAN_SUCCESS,
                new Intent().putExtra(ScannerActivity.EXTRA_SCAN_RESULT, url));
        TextView status = mock.findViewById(AppResources.id.mockStatusText);
        mock.findViewById(debugres.R.id.mockRegisterButton).performClick();
        // Tries up to 200 times, 50 ms apart (about 10 seconds), idling the main looper each round
        // so that callbacks posted there can update the status.
        for (int i = 0; i < 200 && !"open".contentEquals(status.getText()); i++, Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("open", status.getText().toString());
        assertTrue(PrefsStore.get("key_mock", false));
    }
}
