/*
 * Builds the startup task list for BaseInitManager by adding tasks in a fixed order in the
 * constructor. All four lifecycle callbacks are empty. AnalyticsInit, LoganInit and MiitInit are
 * not among the tasks added.
 */
package com.velbevio.crush.init;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.dialog.DialogServiceInit;
import startup.BaseInitManager;

public class InitManager extends BaseInitManager {
	public InitManager() {
		AppMethodBeat.i(5);
		addTask(new SoLoaderInitializer());
		addTask(new LuxToastInit());
		addTask(new FreeScreenShotInit());
		addTask(new AppUtilInit());
		addTask(new CrashReportInit());
		addTask(new DebugMockInit());

		addTask(new OrpheusInit());
		addTask(new RouterInit());
		addTask(new DialogServiceInit());
		addTask(new NotAutoInit());
		addTask(new H5Init());

		AppMethodBeat.o(5);
	}

	@Override
	public void onInitStart(String processName) {
	}

	@Override
	public void onInitFinish(String processName) {
	}

	@Override
	public void onPostInitStart(String processName) {
	}

	@Override
	public void onPostInitFinish(String processName) {
	}
}
