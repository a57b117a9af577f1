/*
 * Checks that a script's router.openAsDialog, called from a plain FragmentActivity with the scheme
 * "/briralio/container/dialog?bundle=demo_card", resolves its promise at once and adds a container
 * dialog fragment. The fragment is found by tag after the main looper idles. Once its panel has a
 * context, the test checks the script, the source and that the mask is hidden. Popping through the
 * panel's navigator must then remove the fragment. Only a cache path is registered for
 * "demo_card", pointing at a file written in the app's files directory.
 */
package com.velvatra.doric.common;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSString;
import com.velbevio.crush.init.AppUtilInit;
import com.velbevio.crush.init.RouterInit;
import com.velvatra.android.doricdownload.utils.CacheManager;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import pub.doric.DoricContext;
import pub.doric.DoricPanel;
import pub.doric.extension.bridge.DoricPromise;

/** A script's router.openAsDialog shows a component in the container dialog; its pop closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ScriptDialogRouteTest {

    @Test
    public void openAsDialogShowsComponentAndPopCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppUtilInit().init(app);
        new RouterInit().init(app);
        new YPPCommonLibrary(); // adds the bundle:// loader, as module init does
        ComponentCacheData data = new ComponentCacheData();
        // Files.write returns the path it wrote, so cachePath becomes that file's path string.
        data.cachePath = Files.write(new File(app.getFilesDir(), "c.js").toPath(), "Entry(Card)".getBytes()).toString();
        CacheManager.putComponentData("demo_card", data);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSObject param = new JSObject();
        param.setProperty("scheme", new JSString("/briralio/container/dialog?bundle=demo_card"));
        DoricContext script = new DoricContext(page, "", "page", "");
        DoricPromise promise = new DoricPromise(script, "1");
        new DoricRouterPlugin(script).openAsDialog(param, promise);
        // The promise is already resolved before the looper has run, while the dialog itself is
        // not yet shown.
        assertNotNull(promise.getResolved());

        // The dialog is looked up only after idling, because adding the fragment completes on the
        // main looper.
        ShadowLooper.idleMainLooper();
        var dialog = (YPPDoricContainerDialogFragment) page.getSupportFragmentManager().findFragmentByTag("briralio_dialog0");
        DoricPanel panel = dialog.getView().findViewById(R.id.briralio_panel);
        // Tries up to 100 times, 30 ms apart, until the panel gets its context.
        for (int i = 0; i < 100 && panel.getDoricContext() == null; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Entry(Card)", panel.getDoricContext().getScript());
        assertEquals("card;demo_card", panel.getDoricContext().getSource());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.maskContainer).getVisibility());

        // Popping through the panel's navigator closes the dialog; after idling, no fragment
        // remains under the tag.
        panel.getDoricContext().getDoricNavigator().pop();
        ShadowLooper.idleMainLooper();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("briralio_dialog0"));
    }
}
