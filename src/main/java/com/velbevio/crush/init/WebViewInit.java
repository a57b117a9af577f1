package com.velbevio.crush.init;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.bx.soraka.util.ProcessUtil;

import startup.InitTask;

/**
 * A WebView used in a second process needs its own data folder (Android 9 and later); the main
 * process keeps the default one.
 */
public class WebViewInit extends InitTask {
	@Override
	public String getName() {
		return "WebView";
	}

	@Override
	public void init(Application application) {
		String processName = ProcessUtil.getCurrentProcessName(application);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && processName != null
				&& !application.getPackageName().equals(processName)) {
			WebView.setDataDirectorySuffix(processName);
		}
	}

	@Override
	public void postInit(Application application) {
	}
}
