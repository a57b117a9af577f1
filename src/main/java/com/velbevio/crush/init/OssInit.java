package com.velbevio.crush.init;

import android.app.Application;

import startup.InitTask;

/**
 * Keeps its place among the modules. File uploads get their storage client per request
 * (upload.UploadHandler.create), so there is nothing to set up in advance.
 */
public class OssInit extends InitTask {
	@Override
	public String getName() {
		return "Oss";
	}

	@Override
	public void init(Application application) {
	}

	@Override
	public void postInit(Application application) {
	}
}
