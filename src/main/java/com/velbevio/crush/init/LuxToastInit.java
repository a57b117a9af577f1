package com.velbevio.crush.init;

import android.app.Application;

import appcontext.AppContext;
import startup.InitTask;

/**
 * Gives the lux kit (toasts, resource helpers) the application context before any screen shows a
 * toast.
 */
public class LuxToastInit extends InitTask {
	@Override
	public String getName() {
		return "LuxToast";
	}

	@Override
	public void init(Application application) {
		AppContext.init(application, new AppContext.Builder().setMode(1));
	}

	@Override
	public void postInit(Application application) {
	}
}
