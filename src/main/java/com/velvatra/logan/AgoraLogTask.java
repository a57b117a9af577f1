/*
 * Log task whose files are every entry of a fixed subfolder in the app's internal files directory,
 * archived under a fixed zip name.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class AgoraLogTask extends BaseLogTask {
    public AgoraLogTask(JSONObject params) {
        super(params);
    }

    @Override
    public List<String> getLogFiles() {
        AppMethodBeat.i(54969);
        List<String> filesPathList = new LinkedList<>();
        try {
            File agoralogs = new File(EnvironmentService.getInstance().getContext().getFilesDir(), "agora");
            // A missing folder, a plain file, a null listing or any exception gives an empty list,
            // so upload() stops before zipping.
            if (agoralogs.isDirectory()) {
                File[] files = agoralogs.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Entries are not filtered, so a subfolder here is expanded one level by
                        // zipFiles.
                        filesPathList.add(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {

        }
        AppMethodBeat.o(54969);
        return filesPathList;
    }

    @Override
    public String getZipName() {
        return "_agoraLog.zip";
    }
}
