/*
 * Log task that targets one log file in the app's files directory. The file name is built from the
 * first monitorTime entry with its dashes removed, placed between a fixed prefix and suffix.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class TrtcLogTask extends BaseLogTask {

    String prefix = "LiteAV_C_";
    String suffix = ".xlog";

    public TrtcLogTask(JSONObject params) {
        super(params);
    }

    @Override
    public List<String> getLogFiles() {
        AppMethodBeat.i(55232);
        List<String> filelist = new LinkedList<>();
        // Null params give an empty list, so upload() stops before zipping.
        if (this.params != null) {
            // params must hold a non-empty monitorTime array; a first entry "a-b-c" becomes "abc",
            // giving the name prefix + "abc" + ".xlog".
            String monitorTime = params.getJSONArray("monitorTime").getString(0).replace("-", "");
            String logName = prefix + monitorTime + suffix;
            filelist.add(EnvironmentService.getInstance().getContext().getFilesDir().getPath() + File.separator + logName);
        }
        AppMethodBeat.o(55232);
        return filelist;
    }

    @Override
    public String getZipName() {
        return "_TRTCLog.zip";
    }
}
