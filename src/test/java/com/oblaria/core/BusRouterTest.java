package com.oblaria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velbevio.crush.init.MiitInit;
import com.velbevio.crush.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storage.KeyValueStore;

/** The service bus finds its trunks through ARouter's routes (RouterInit) and hands back their answers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class BusRouterTest {
    @Test
    public void callsReachTheRoutedTrunk() {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().init(app);
        // the start's MiitInit calls the trunk on the bus; it must not break without MSA support
        new MiitInit().postInit(app);
        assertEquals(Boolean.TRUE, BusRouter.call(app, "/third/miit", "init", app));
        KeyValueStore.getInstance().putString("miit_oaid", "oaid-1");
        assertEquals("oaid-1", BusRouter.call(app, "/third/miit", "getOaid"));
        // a provider that is no trunk, and a blank path, answer nothing (release mode)
        assertNull(BusRouter.call(app, "/environment/service", "x"));
        assertNull(BusRouter.call(app, "", "init"));
    }
}
