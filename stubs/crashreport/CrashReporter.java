// Stand-in for the crash reporter SDK, which no registry serves. It keeps the app's settings and
// uploads nothing: crashes go to the platform's default handler as without the SDK.
package crashreport;

import android.app.Application;

import crashinfo.CrashInfoCallback;

public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Config config;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Config config) {
        this.config = config;
    }

    public static class Config {
        private CrashInfoCallback infoProvider;
        private boolean enabled;

        public Config setInfoProvider(CrashInfoCallback infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        public Config setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
