/*
 * Holds process-wide analytics settings and session identity as mutable static fields with default
 * values, which other code reads and writes directly. The two getters choose a server address
 * depending on the testEnvironment flag.
 */
package com.velvatra.yppanalytic.sdk.utils;

import java.util.concurrent.TimeUnit;

public class Constant {

    public static volatile boolean trackEnabled = true;

    public static volatile int batchSize = 20;
    public static int maxQueueSize = 200;
    public static int retryTimes = 1;
    public static int flushIntervalSeconds = 5;
    public static volatile int sessionTimeoutSeconds = 30;
    /**
     * One minute expressed in milliseconds and stored as a float, so 60000.0.
     */
    public static float dataExpireMillis = (float) TimeUnit.MINUTES.toMillis(1);
    public static volatile float locationDistanceMeters = 5;

    public static volatile boolean initialized = false;
    public static volatile String userId = "";
    public static volatile String deviceId = "";
    public static volatile String appKey = "";
    public static volatile String channelName = "";
    public static volatile String appVersionName = "";
    public static volatile boolean testEnvironment = false;
    public static volatile int buildType = 0;
    public static volatile String testBaseUrl = "https://test-bps.app-one.example";
    public static volatile String baseUrl = "https://bps.app-one.example";

    public static String getTestBaseUrl() {
        // When testEnvironment is true, both getters return a fixed host and ignore the field.
        // Otherwise they return whatever testBaseUrl or baseUrl currently holds.
        return testEnvironment ? "https://test-bps.app-two.example" : testBaseUrl;
    }

    public static String getBaseUrl() {
        return testEnvironment ? "https://bps.app-two.example" : baseUrl;
    }

    public @interface VOLCENGINE_TRACK_MODE {
    }
}
