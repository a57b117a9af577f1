/*
 * Main-process task that sets up Logan file logging and routes Soraka log output to Logger. init
 * sets a 20 MB file cap, the uploader, and a listener whose handler, onLoganLog, does nothing.
 * postInit installs the Soraka logger, then replays log entries Soraka has already collected.
 * Failures in either step are printed and swallowed.
 */
package com.velbevio.crush.init;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.LoganBusinessType;
import com.velvatra.logan.LoganUploader;
import log.Logger;
import startup.InitTask;

public class LoganInit extends InitTask {

	@Override
	public String getName() {
		return "LoganInit";
	}

	@Override
	public void init(Application application) {
		AppMethodBeat.i(28);
		try {
            com.dianping.logan.Logan.setMaxFileMb(20);
            com.dianping.logan.Logan.setUploader(new LoganUploader());
            com.dianping.logan.Logan.setLogListener((eventType, log) -> onLoganLog(eventType, log));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		AppMethodBeat.o(28);
	}


	private void logMessage(String tag, String message, Throwable throwable) {
		AppMethodBeat.i(31);
		// A null throwable picks the two-argument overload, so no empty stack trace is logged.
		if (throwable == null) {
			Logger.info(tag, message);
		} else {
			Logger.info(tag, message, throwable);
		}
		AppMethodBeat.o(31);
	}

	@Override
	public void postInit(Application bxApp) {
		AppMethodBeat.i(37);
		try {
			// The Soraka callback's second argument is a Throwable. logError logs it under the tag
			// "Soraka", with the original tag used as the message.
			Soraka.setLogger((tag, message) -> LoganInit.this.logError(tag, message));
			// Replays entries Soraka buffered before this logger was installed, each at info
			// level.
			for (Soraka.LogData LogData : Soraka.getLogData()) {
				logMessage("Soraka", LogData.getMessage(), LogData.getThrowable());
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		AppMethodBeat.o(37);
	}

	private void logError(String tag, Throwable throwable) {
		AppMethodBeat.i(40);
		logMessage("Soraka", tag, throwable);
		AppMethodBeat.o(40);
	}

	@Override
	public boolean shouldInit(Application bxApp, String processName) {
		AppMethodBeat.i(39);
		boolean equals = bxApp.getPackageName().equals(processName);
		AppMethodBeat.o(39);
		return equals;
	}

	private static void onLoganLog(LoganBusinessType type, JSONObject log) {
	}
}
