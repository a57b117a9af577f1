/*
 * Log task that lists three fixed text file names in the app's external files directory without
 * checking that they exist; zipFiles skips any that are absent.
 */
package com.velvatra.logan;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ZegoLogTask extends BaseLogTask {

    public ZegoLogTask(JSONObject params) {
        super(params);
    }

    @Override
    public List<String> getLogFiles() {
        AppMethodBeat.i(55551);
        List<String> filespath = new LinkedList<>();
        try {
            // getExternalFilesDir can return null when storage is unavailable; the exception is
            // then swallowed, and the empty list makes upload() stop before zipping.
            File files = EnvironmentService.getInstance().getContext().getExternalFilesDir("");
            filespath.add(files.getAbsolutePath() + File.separator + "zegoavlog1.txt");
            filespath.add(files.getAbsolutePath() + File.separator + "zegoavlog2.txt");
            filespath.add(files.getAbsolutePath() + File.separator + "zegoavlog3.txt");
        } catch (Exception e) {
        }
        AppMethodBeat.o(55551);
        return filespath;
    }

    @Override
    public String getZipName() {
        return "_zegoLog.zip";
    }
}
