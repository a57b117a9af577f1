/*
 * Checks that a view intent with the app's scheme resolves, through the package manager, to
 * ActionViewWakeActivity. Once that activity is created for a signed-in user, it must start
 * TeenyModeActivity for the teeny status path and finish itself. Started intents are drained
 * before the link is built, so only those started by the wake activity are inspected.
 */
package com.mt.container.external;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mt.teenager.TeenyModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.TestLogin;

/** A link with the app's scheme opens the wake activity, which routes a signed-in user to its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ExternalLinkTest {
    @Test
    public void appSchemeLinkOpensItsScreen() throws Exception {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TestLogin.appSignedIn(server, "13900139011");
        // The permission is granted before the wake activity is built, so its start-up sees it as
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // Setting the package limits resolveActivity to this app's components.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ypp://npage/teeny/status"));
        link.setPackage(app.getPackageName());
        assertEquals(ActionViewWakeActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity wake = Robolectric.buildActivity(ActionViewWakeActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();

        List<String> started = new ArrayList<>();
        // Collects the class names of the started intents, skipping any without an explicit
        // component. The list is printed in the failure message.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
            if (next.getComponent() != null) started.add(next.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(TeenyModeActivity.class.getName()));
        assertTrue(wake.isFinishing());
    }
}
