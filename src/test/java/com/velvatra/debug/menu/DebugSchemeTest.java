/*
 * Checks that the scheme screen's QR action starts the scanner for a result. Answering with the
 * route "/debug/apienv" makes the router start SwitchApiEnvActivity and adds the route as the
 * newest row in the screen's list.
 */
package com.velvatra.debug.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevio.crush.init.RouterInit;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.debug.menu.scheme.SchemeActivity;
import com.velvatra.qrcode.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The debug menu's scheme screen: a scanned route is opened and kept in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DebugSchemeTest {

    @Test
    public void scannedSchemeIsOpenedAndListed() {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        SchemeActivity scheme = Robolectric.setupActivity(SchemeActivity.class);
        // Calls the click handler directly, with a null view.
        scheme.schemeQrCode(null);
        Intent scan = shadowOf(scheme).getNextStartedActivityForResult().intent;
        // Discards an activity start already queued on the application, so the later read returns
        // the one caused by the scan.
        shadowOf(app).getNextStartedActivity();
        shadowOf(scheme).receiveResult(scan, ScannerActivity.RESULT_SCAN_SUCCESS,
                new Intent().putExtra(ScannerActivity.EXTRA_SCAN_RESULT, "/debug/apienv"));

        assertEquals(SwitchApiEnvActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        LinearLayout rows = scheme.findViewById(debugres.R.id.layout_container);
        // The newest route is expected as the last child of the row container.
        assertEquals("/debug/apienv", ((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText().toString());
    }
}
