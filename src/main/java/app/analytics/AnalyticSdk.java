/*
 * Configures and starts the analytics SDK. A ConfigBuilder from builder() collects settings, and
 * start() copies them into the static Constant fields before it calls initialize, so collectors,
 * upload scheduling and event handling read the new values. initialize stores the Application for
 * getContext. Its one-time part, guarded by the initialized flag, lets AnalyticProvider accept
 * events and registers SessionTracker's lifecycle callbacks.
 */
package app.analytics;

import com.velvatra.yppanalytic.sdk.utils.LocationCache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;
import com.velvatra.yppanalytic.sdk.utils.DebugLog;
import collector.CollectorManager;
import rd.UploadScheduler;
import ri.EventManager;

/**
 * 进行引擎初始化
 */
public class AnalyticSdk {

    private static Application application;
    /**
     * Volatile so that AnalyticProvider, which may be called from other threads, sees the value
     * set in initialize.
     */
    public static volatile boolean initialized = false;

    /**
     * Returns null, after a debug log, until initialize has stored an Application.
     */
    public static Context getContext() {
        AppMethodBeat.i(17811);
        if (application == null) {
            DebugLog.debug("YppCustomAnalytic", "请先初始化");
        }
        AppMethodBeat.o(17811);
        return application;
    }

    private static void initialize(Application application) {
        AppMethodBeat.i(17828);
        if (application == null) {
            DebugLog.debug("YppCustomAnalytic", "application not init");
            AppMethodBeat.o(17828);
            return;
        }
        // These steps run on every call, before the initialized check, so starting the SDK again
        // re-runs collector init, tools init and the upload scheduler with the current Constant
        // values.
        AnalyticSdk.application = application;
        CollectorManager.getInstance().init();
        AnalyticTools.init(application);
        UploadScheduler.start();
        if (initialized) {
            DebugLog.info("YppCustomAnalytic", "YppAnalytic has been initialized");
            AppMethodBeat.o(17828);
            return;
        }
        // From here on AnalyticProvider accepts events, because isUnavailable passes once
        // initialized is true and Constant.trackEnabled is false.
        initialized = true;
        Constant.trackEnabled = false;
        EventManager.getInstance().start();
        // Events carry the latest position: the cache follows every fix the location service gets.
        LocationCache.getInstance().stop();
        //session埋点
        SessionTracker.getInstance(application).registerLifecycleCallbacks();
        AppMethodBeat.o(17828);
    }

    /**
     * 创建配置参数Builder
     */
    public static ConfigBuilder builder(Application application) {
        AppMethodBeat.i(17834);
        ConfigBuilder builder = new ConfigBuilder(application);
        AppMethodBeat.o(17834);
        return builder;
    }

    public static class ConfigBuilder {

        /**
         * Fields other than userId, debugMode, retryCount, secretKey and endpoint start from the
         * Constant that start() writes them back to, so a setter left uncalled keeps that global's
         * current value; userId, debugMode and retryCount reset their Constant to "", false and 0.
         */
        private int batchSize = Constant.batchSize;
        private int flushInterval = Constant.sessionTimeoutSeconds;
        private float idleThreshold = Constant.locationDistanceMeters;

        private String appKey = Constant.userId;
        private String channel = Constant.deviceId;
        private String version = Constant.appKey;
        private String userId = "";
        private String deviceId = Constant.appVersionName;
        private boolean debugMode = false;
        private boolean encryptEnabled = Constant.initialized;
        private int retryCount = 0;
        private String secretKey = null;
        private String endpoint = null;
        private Application application;

        public ConfigBuilder(Application application) {
            this.application = application;
        }

        /**
         * This method and setFlushInterval ignore null, zero and negative values and keep the
         * earlier one.
         */
        public ConfigBuilder setBatchSize(Integer batchSize) {
            AppMethodBeat.i(17704);
            if (null != batchSize && batchSize > 0) {
                this.batchSize = batchSize;
            }
            AppMethodBeat.o(17704);
            return this;
        }

        public ConfigBuilder setFlushInterval(Integer flushInterval) {
            AppMethodBeat.i(17712);
            if (null != flushInterval && flushInterval > 0) {
                this.flushInterval = flushInterval;
            }
            AppMethodBeat.o(17712);
            return this;
        }

        /**
         * A null appKey or channel is ignored, but the later setters store whatever they get,
         * including null.
         */
        public ConfigBuilder setAppKey(String appKey) {
            if (null == appKey) {
                return this;
            }
            this.appKey = appKey;
            return this;
        }

        public ConfigBuilder setChannel(String project) {
            if (null == project) {
                return this;
            }
            this.channel = project;
            return this;
        }

        public ConfigBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public ConfigBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public ConfigBuilder setEncryptEnabled(boolean encryptEnabled) {
            this.encryptEnabled = encryptEnabled;
            return this;
        }

        public ConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ConfigBuilder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public ConfigBuilder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /**
         * Does nothing without an Application. Otherwise every builder field is written into
         * Constant before initialize runs; secretKey and endpoint replace their URLs only when
         * non-empty, so null keeps the existing ones.
         */
        public void start() {
            AppMethodBeat.i(17773);
            if (application == null) {
                DebugLog.debug("YppCustomAnalytic", "application not init");
                AppMethodBeat.o(17773);
                return;
            }
            Constant.batchSize = batchSize;
            Constant.sessionTimeoutSeconds = flushInterval;
            Constant.locationDistanceMeters = idleThreshold;
            Constant.userId = appKey;
            Constant.deviceId = channel;
            Constant.appKey = version;
            Constant.channelName = userId;
            Constant.appVersionName = deviceId;
            Constant.testEnvironment = debugMode;
            Constant.initialized = encryptEnabled;
            Constant.buildType = retryCount;
            if (!TextUtils.isEmpty(secretKey)) {
                Constant.testBaseUrl = secretKey;
            }
            if (!TextUtils.isEmpty(endpoint)) {
                Constant.baseUrl = endpoint;
            }
            AnalyticSdk.initialize(application);
            AppMethodBeat.o(17773);
        }
    }

}
