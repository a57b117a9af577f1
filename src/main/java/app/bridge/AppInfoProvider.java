/*
 * Supplies app and device facts to the H5 bridge through the AppInfo interface, reading most of
 * them from EnvironmentService. Channel, device id and version name come straight from it, and the
 * environment key is the current network type. getDebugMode folds the DebugService flags into a 0
 * to 2 level, which both the debug flag string and the user agent reuse.
 */
package app.bridge;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;

import app.device.info.NetworkUtils;
import device.AppNameResolver;
import com.velvatra.accountservice.AccountService;
import com.velvatra.commonlib.utils.app.AppVersionUtils;
import h5.bridge.AppInfo;
import user.UserManager;

public class AppInfoProvider implements AppInfo {

    @Override
    public String getAppName() {
        return AppNameResolver.INSTANCE.getAppName(EnvironmentService.getInstance().getContext());
    }

    @Override
    public String getChannel() {
        AppMethodBeat.i(85434);
        String value = EnvironmentService.getInstance().getChannel();
        AppMethodBeat.o(85434);
        return value;
    }

    @Override
    @NonNull
    public String getDeviceId() {
        AppMethodBeat.i(85435);
        String value = EnvironmentService.getInstance().getDeviceId();
        AppMethodBeat.o(85435);
        return value;
    }

    @Override
    @NonNull
    public String getEnvironmentKey() {
        AppMethodBeat.i(85439);
        // The key returned is the network type that NetworkUtils derives from the environment's
        // context.
        String value = NetworkUtils.getNetWorkType(EnvironmentService.getInstance().getContext());
        AppMethodBeat.o(85439);
        return value;
    }

    @Override
    public String getEnvironmentName() {
        AppMethodBeat.i(85443);
        String value = EnvironmentService.getInstance().getVersionName();
        AppMethodBeat.o(85443);
        return value;
    }

    @Override
    public String getDebugFlagString() {
        AppMethodBeat.i(85445);
        String value = String.valueOf(this.getDebugMode());
        AppMethodBeat.o(85445);
        return value;
    }

    @Override
    public String getUserAgent() {
        AppMethodBeat.i(85450);
        // Example: version name 1.2.0 with logging on and debug mode off gives "velvatra/1.2.0
        // yppenv/1".
        String value = "velvatra/" + AppVersionUtils.getVersionName() + " yppenv/" + this.getDebugMode();
        AppMethodBeat.o(85450);
        return value;
    }

    @Override
    public String getAuthToken() {
        return null;
    }

    /**
     * Debug mode wins over logging: debug on yields 2 whatever the log flag is, logging alone
     * yields 1, and neither yields 0. Each branch closes the trace before it returns.
     */
    public int getDebugMode() {
        AppMethodBeat.i(85456);
        if (DebugService.getInstance().isDebugMode()) {
            AppMethodBeat.o(85456);
            return 2;
        } else if (DebugService.getInstance().isLogEnabled()) {
            AppMethodBeat.o(85456);
            return 1;
        } else {
            AppMethodBeat.o(85456);
            return 0;
        }
    }
}
