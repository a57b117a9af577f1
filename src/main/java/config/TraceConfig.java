package config;

/**
 * What the tracker and the analytics SDK are started with: the channel and app name, the app
 * version and version name.
 */
public class TraceConfig {

    private String channel = "";
    private String appName = "";
    private String version = "";
    private String versionName = "";

    public TraceConfig setChannel(String channel, String appName) {
        this.channel = channel;
        this.appName = appName;
        return this;
    }

    public TraceConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public TraceConfig setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }
}
