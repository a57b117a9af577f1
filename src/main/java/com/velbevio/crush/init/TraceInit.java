package com.velbevio.crush.init;

import android.app.Application;

import app.trace.lifecycle.ActivityLifecycleTracker;
import startup.InitTask;

/**
 * Starts page tracking: every activity is registered with the page tracker as it is created.
 */
public class TraceInit extends InitTask {
	@Override
	public String getName() {
		return "Trace";
	}

	@Override
	public boolean shouldInit(Application application, String processName) {
		return application.getPackageName().equals(processName);
	}

	@Override
	public void init(Application application) {
		application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
	}

	@Override
	public void postInit(Application application) {
	}
}
