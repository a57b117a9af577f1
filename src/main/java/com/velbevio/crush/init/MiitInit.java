/*
 * Main-process task whose init does nothing. The work happens in postInit, which initialises
 * MiitInitializer and logs EnvironmentService's version name. Any Throwable there is swallowed
 * without being printed or logged.
 */
package com.velbevio.crush.init;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import log.Logger;
import startup.InitTask;
import app.third.MiitInitializer;

public class MiitInit extends InitTask {
	@Override
	public String getName() {
		AppMethodBeat.i(7);
		String simpleName = MiitInit.class.getSimpleName();
		AppMethodBeat.o(7);
		return simpleName;
	}

	@Override
	public void init(Application bxApp) {
	}

	@Override
	public void postInit(Application bxApp) {
		AppMethodBeat.i(30);
		try {
			MiitInitializer.getInstance().initialize(bxApp);
			Logger.info("MiitInit", "Miit初始化成功 渠道号:" + EnvironmentService.getInstance().getVersionName());
		} catch (Throwable throwable) {
		}
		AppMethodBeat.o(30);
	}

	@Override
	public boolean shouldInit(Application bxApp, String processName) {
		AppMethodBeat.i(32);
		boolean equals = bxApp.getPackageName().equals(processName);
		AppMethodBeat.o(32);
		return equals;
	}
}
