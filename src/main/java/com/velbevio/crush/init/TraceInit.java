package com.velbevio.crush.init;

import android.app.Application;

import android.app.Activity;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.preload.download.ActivityLifecycleAdapter;

import startup.InitTask;

/**
 * Starts method tracing's window signal: when an activity's window gets its focus (its first frame
 * is up), AppMethodBeat.at tells the start-up tracer. Page tracking is registered by Tracker
 * (AnalyticsInit).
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
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activity.getWindow().getDecorView().getViewTreeObserver()
						.addOnWindowFocusChangeListener(hasFocus -> AppMethodBeat.at(activity, hasFocus));
			}
		});
	}

	@Override
	public void postInit(Application application) {
	}
}
