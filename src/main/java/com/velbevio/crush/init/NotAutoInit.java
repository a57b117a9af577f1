package com.velbevio.crush.init;

import android.app.Application;

import startup.InitTask;

/**
 * Keeps its place in the start order. Nothing in this source tells what it set up, and nothing
 * in it waits for that, so it does nothing.
 */
public class NotAutoInit extends InitTask {
	@Override
	public String getName() {
		return "NotAuto";
	}

	@Override
	public void init(Application application) {
	}

	@Override
	public void postInit(Application application) {
	}
}
