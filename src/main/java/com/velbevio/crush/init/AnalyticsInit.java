/*
 * Startup task that sets up event tracking and the Demeter SDK, only in the main process. The
 * tracker gets the channel, the app label, and two version strings; Demeter then gets the same
 * versions plus the channel parsed as an integer. Both steps share one catch, so if either call
 * throws, the error is printed and startup goes on.
 */
package com.velbevio.crush.init;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.commonlib.utils.app.AppVersionUtils;
import com.velvatra.demeter.entity.DemeterInitModel;
import com.velvatra.environment.EnvironmentService;
import demeter.DemeterInitializer;
import log.Logger;
import startup.InitTask;
import config.TraceConfig;
import track.Tracker;

public class AnalyticsInit extends InitTask {

	@Override
	public String getName() {
		AppMethodBeat.i(9);
		// Returns the fully qualified class name, while H5Init and MiitInit return the simple
		// name.
		String simpleName = AnalyticsInit.class.getName();
		AppMethodBeat.o(9);
		return simpleName;
	}

	@Override
	public boolean shouldInit(Application context, String processName) {
		AppMethodBeat.i(38);
		// True only when the process name equals the package name, which is the default main
		// process.
		boolean equals = context.getPackageName().equals(processName);
		AppMethodBeat.o(38);
		return equals;
	}

	@Override
	public void init(final Application application) {
		AppMethodBeat.i(34);
		try {
			Logger.info("AnalyticsInit", "shumei id:" + SmAntiFraud.getDeviceId());
			int labelRes = application.getApplicationInfo().labelRes;
			Tracker.initWithFlag(application, new TraceConfig()
					.setChannel(EnvironmentService.getInstance().getChannel(),application.getString(labelRes))
					.setVersion(AppVersionUtils.getVersionName())
					.setVersionName(EnvironmentService.getInstance().getVersionName())
                    ,false
				);

			// Integer.valueOf throws NumberFormatException for a non-numeric channel. The catch
			// below swallows it, so Demeter stays uninitialised while the tracker is already set
			// up.
			DemeterInitModel demeterInitModel = new DemeterInitModel(AppVersionUtils.getVersionName(), Integer.valueOf(EnvironmentService.getInstance().getChannel()), EnvironmentService.getInstance().getVersionName());
			DemeterInitializer.init(application, demeterInitModel);

		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		AppMethodBeat.o(34);
	}

	@Override
	public void postInit(Application bxApp) {
	}

}
