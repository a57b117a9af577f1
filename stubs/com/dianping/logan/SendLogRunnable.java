// Stand-in for the Logan SDK's upload hook (com.dianping.logan, not served by any registry).
// Logan hands the app's uploader the copies of the requested log files with the request's
// details in `action`; the uploader answers each file with finish(..).
package com.dianping.logan;

import java.io.File;
import java.util.List;

public abstract class SendLogRunnable {

    /** The request being served. */
    public static class SendAction {
        public String traceId = "";
        public String date = "";
        public String logId = "0";
        /** True when the server asked for the log, false when the user sent it. */
        public boolean pushed;
    }

    protected SendAction action = new SendAction();

    public abstract void sendLog(List<File> logFiles);

    protected void finish(UploadCallBackEntity result) {
        Logan.onUploadFinished(this, result);
    }

    public int getLogId() {
        try {
            return Integer.parseInt(action.logId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 1 for a log the server asked for, 0 for one the user sent. */
    public int getLogType() {
        return action.pushed ? 1 : 0;
    }
}
