/*
 * Log task that returns one fixed folder under the app's cache directory, and zipFiles archives
 * that folder's direct files. The path is returned even when the folder is absent, so
 * hasLogFiles() passes and an empty archive is built and uploaded.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class NimLogTask extends BaseLogTask {
    public NimLogTask(JSONObject params) {
        super(params);
    }

    @Override
    public List<String> getLogFiles() {
        AppMethodBeat.i(55125);
        List<String> filelist = new LinkedList<>();
        //云信日志文件目录
        String path = EnvironmentService.getInstance().getContext().getCacheDir() + File.separator + "nim" + File.separator + "log";
        filelist.add(path);
        AppMethodBeat.o(55125);
        return filelist;
    }

    @Override
    public String getZipName() {
        return "_nimLog.zip";
    }
}
