// Stand-in for the crash reporter SDK's info callback (see crashreport.CrashReporter): what the app
// adds to each crash report.
package crashinfo;

import org.json.JSONObject;

public interface CrashInfoCallback {
    String getChannel();

    boolean isDebug();

    JSONObject getExtraInfo();

    String getActivityStack();

    String getProjectName();

    String getAppVersion();
}
