package com.velbevio.crush.init;

import com.velvatra.debugservice.DebugService;

import android.app.Application;

import startup.InitTask;

/**
 * Sets up the network layer for the chosen API environment: host mappings (debug, UAT, manifest
 * overrides, the local host setting) and the ApiConfig with its mock settings, then the online debug
 * tools (in the test environment, on from the start). Runs in postInit:
 * the environment and debug services it reads come through ARouter, which RouterInit starts later in the list.
 */
public class DebugMockInit extends InitTask {
	@Override
	public String getName() {
		return "DebugMock";
	}

	@Override
	public void init(Application application) {
	}

	@Override
	public void postInit(Application application) {
		ApiHostSwitcher.initApiHosts();
		DebugService.getInstance().init(application);
	}
}
