/*
 * Configures the analytics SDK from a TraceConfig by copying each of its settings into
 * AnalyticSdk's builder and building it once in initSdk. The event start, event end and
 * extra-parameter methods have empty bodies, so calling them has no effect.
 */
package trace;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Map;

import app.analytics.AnalyticSdk;
import tracking.TraceConfig;
import tracking.TraceEvent;

/**
 * 埋点信号
 */
public class TraceInitializer {
    public TraceInitializer() {
    }

    public void initSdk(Application application, TraceConfig traceConfig) {
        AppMethodBeat.i(15102);
        // Each TraceConfig getter is passed straight to the matching builder setter. build() is
        // called for its effect, and its returned value is not kept.
        AnalyticSdk.builder(application)
            .appId(traceConfig.getAppId())
            .appName(traceConfig.getAppName())
            .appVersion(traceConfig.getAppVersion())
            .channel(traceConfig.getChannel())
            .userId(traceConfig.getUserId())
            .deviceId(traceConfig.getDeviceId())
            .serverUrl(traceConfig.getServerUrl())
            .debugMode(traceConfig.getDebugMode())
            .uploadInterval(traceConfig.getUploadInterval())
            .batchSize(traceConfig.getBatchSize())
            .logLevel(traceConfig.getLogLevel())
            .extras(traceConfig.getExtras())
            .build();
        AppMethodBeat.o(15102);
    }

    public void onEventStart(TraceEvent traceEvent, boolean test) {
    }

    public void onEventEnd(TraceEvent traceEvent, boolean test) {
    }

    public void onExtraParams(Map<String, String> params, boolean test) {
    }
}
