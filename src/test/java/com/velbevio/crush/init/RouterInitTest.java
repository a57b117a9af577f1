/*
 * Runs RouterInit on a plain Application, then asks ARouter for services two ways: by interface
 * type, and by building and navigating a route path. Each lookup must return the app's own
 * implementation.
 */
package com.velbevio.crush.init;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velbevio.crush.MTAccountService;
import com.velbevio.crush.MTEnvironmentService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.environment.IEnvironmentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** ARouter, started by RouterInit, finds the app's services through the shipped route indexes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RouterInitTest {
    @Test
    public void servicesAreFoundByTypeAndPath() {
        new RouterInit().init(RuntimeEnvironment.getApplication());
        assertTrue(ARouter.getInstance().navigation(IEnvironmentService.class) instanceof MTEnvironmentService);
        assertTrue(ARouter.getInstance().navigation(IAccountService.class) instanceof MTAccountService);
        // The path lookup must reach the same implementation class as the type lookup for
        // IEnvironmentService.
        assertTrue(ARouter.getInstance().build("/environment/service").navigation() instanceof MTEnvironmentService);
    }
}
