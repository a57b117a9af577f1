/*
 * Startup task for the main process that hands the Application to AppLifecycleManager.
 * CrashReportInit's activity stack later reads that manager. A failure is printed and swallowed.
 */
package com.velbevio.crush.init;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import lifecycle.AppLifecycleManager;
import startup.InitTask;

public class AppUtilInit extends InitTask {

	@Override
	public String getName() {
		return "AppUtil";
	}

	@Override
	public boolean shouldInit(Application context, String processName) {
		AppMethodBeat.i(45);
		boolean equals = context.getPackageName().equals(processName);
		AppMethodBeat.o(45);
		return equals;
	}

	@Override
	public void init(Application application) {
		AppMethodBeat.i(41);
		try {
			AppLifecycleManager.getInstance().init(application);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		AppMethodBeat.o(41);
	}

	@Override
	public void postInit(Application bxApp) {
	}
}
