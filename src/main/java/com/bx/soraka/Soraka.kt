/*
 * Soraka is the SDK's static facade for app monitoring and logging. init must run first: it stores
 * the Application and the source string, forces AppMonitor to load, hooks lifecycle and memory
 * callbacks that flush queued reports, and starts the startup-speed tracer. The record and log
 * methods forward straight to AppMonitor under the object's lock, with logs tagged by the level
 * letters I, W and E. SorakaLog keeps the SDK's own log lines, and setLogger can redirect them.
 */
package com.bx.soraka

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.bx.soraka.storage.DefaultStorageSaver
import com.bx.soraka.storage.StorageSaver
import com.velvatra.environment.EnvironmentService
import lifecycle.AppLifecycleManager
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object Soraka {
    /**
     * This is assigned only in setup, and it is lateinit, so reading it before init throws
     * UninitializedPropertyAccessException; the same holds for sorakaSource.
     */
    lateinit var applicationContext: Application
        private set
    lateinit var sorakaSource: String
        private set
    var sdkVersion: String? = null
        private set
    var enabled = false
    var logLimit = 30
        private set

    private const val prodBaseUrl = "https://apm.example"
    private const val testBaseUrl = "https://test.apm.example"
    /**
     * The two paths are joined to each base at compile time, which gives a test and a prod variant
     * of the APM and content endpoints.
     */
    private const val testApmUrl = "$testBaseUrl/log/apm"
    private const val testContentUrl = "$testBaseUrl/log/content"
    private const val prodApmUrl = "$prodBaseUrl/log/apm"
    private const val prodContentUrl = "$prodBaseUrl/log/content"

    var storageSaver: StorageSaver = DefaultStorageSaver

    /**
     * The activites getter returns this same ArrayList typed as List, so a caller that holds it
     * sees later setActivities changes.
     */
    private val activities = ArrayList<String>()

    @JvmStatic
    val activites: List<String>
        get() = activities

    @JvmStatic
    var sceneTag = ""
        private set

    /**
     * @param applicationContext Application
     * @param sorakaSource 接入来源标识
     */
    @JvmStatic
    fun init(applicationContext: Application, sorakaSource: String) {
        setup(applicationContext, sorakaSource)
    }

    /**
     * The context and source are stored before anything else, so that the monitor and the
     * callbacks registered below can read them.
     */
    private fun setup(appContext: Application, sorakaSource: String) {
        this.applicationContext = appContext
        this.sorakaSource = sorakaSource
        // The empty let references the AppMonitor object, which forces its class initializer to
        // run now rather than on the first record or log call.
        app.monitor.AppMonitor.let { }
        // A background or stop event reported through this proxy flushes pending reports.
        AppLifecycleManager.getInstance().config(LifecycleProxy())
        appContext.registerComponentCallbacks(ComponentCallbacksProxy()) // 注册以便在内存不足时做资源刷新
        // 启动速度监控
        startup.tracer.StartUpTracer(
            startup.config.StartUpConfig.Builder().setStartUpEnabled(true).build()
        ).start()
    }

    /**
     * 一条日志及其异常
     */
    class LogData(
        val message: String,
        val throwable: Throwable?
    ) {
        /**
         * Throwable does not override equals, so two entries with the same message but different
         * exception instances are unequal.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || (other is LogData && message == other.message && throwable == other.throwable)
        }

        /**
         * This hash agrees with equals; a null throwable adds 0. For example, message "a" with no
         * throwable gives 31*0 + 97 = 97... more precisely 31 * "a".hashCode() + 0 = 3007.
         */
        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + (throwable?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LogData(message=$message, e=$throwable)"
        }
    }

    /**
     * 返回SDK内记录的日志
     */
    @JvmStatic
    fun getLogData(): ArrayList<LogData> = SorakaLog.logData

    /**
     * The release flag is read on every call, so the prod or test endpoint follows the
     * environment's state at that moment; a release build gets the prod URL.
     */
    fun getApmUrl(): String = if (EnvironmentService.getInstance().isReleaseBuild) prodApmUrl else testApmUrl
    fun getContentUrl(): String = if (EnvironmentService.getInstance().isReleaseBuild) prodContentUrl else testContentUrl

    /**
     * @param logger 接收SDK内日志的回调
     */
    @JvmStatic
    fun setLogger(logger: Soraka.LogListener) {
        // This replaces the default sink, so later SDK log lines no longer reach logcat or the
        // history returned by getLogData.
        SorakaLog.setLogger(logger)
    }

    @JvmStatic
    fun setActivities(activities: List<String>) {
        // The list is cleared before the copy, so passing the list that activites returns leaves
        // it empty.
        this.activities.clear()
        this.activities.addAll(activities)
    }

    /**
     * 记录App内自定义的监控事件
     * @param any            监控对象
     * @param monitorType    事件类型
     * @param typeName       事件类型名
     * @param monitorSubType 子事件类型
     * @param subTypeName    子事件类型名
     * @param fromUid        默认为false
     * @param name           附加参数
     */
    @Synchronized
    fun recordMonitor(
        any: Any,
        monitorType: MonitorType,
        typeName: String,
        monitorSubType: MonitorSubType,
        subTypeName: String,
        fromUid: Boolean = false,
        name: Map<String, String>? = null
    ) {
        // toMutableMap hands AppMonitor a fresh map, so the caller's map is not the one passed on;
        // a null name stays null.
        app.monitor.AppMonitor.recordMonitor(any, monitorType, typeName, monitorSubType, subTypeName, fromUid, name?.toMutableMap())
    }

    /**
     * This explicit overload has no name map, so Java callers (who get no default arguments) can
     * call it; it passes null through the synchronized version.
     */
    fun recordMonitor(
        any: Any,
        monitorType: MonitorType,
        typeName: String,
        monitorSubType: MonitorSubType,
        subTypeName: String,
        fromUid: Boolean
    ) {
        recordMonitor(any, monitorType, typeName, monitorSubType, subTypeName, fromUid, null)
    }

    /**
     * 自定义事件日志
     * @param scene    场景
     * @param event    事件标识
     * @param duration 事件时长
     * @param extras   事件携带的参数
     */
    @Synchronized
    fun recordEvent(scene: String, event: String, duration: Long, extras: Map<String, String>? = null) {
        // Unlike recordMonitor, this passes extras through as given, without copying them.
        app.monitor.AppMonitor.reportCustomEvent(scene, event, duration, extras)
    }

    /**
     * This is the Java-facing overload and passes null extras.
     */
    fun recordEvent(scene: String, event: String, duration: Long) {
        recordEvent(scene, event, duration, null)
    }

    /**
     * 常规信息日志，级别为"I"
     * @param scene  场景
     * @param event  事件标识
     * @param reason 原因
     * @param detail 详细信息
     * @param extras 附加参数
     */
    @Synchronized
    fun logInfo(scene: String, event: String, reason: String, detail: String? = null, extras: Map<String, String>? = null) {
        // The sixth argument is null in every level wrapper, so no throwable is ever attached
        // through this facade.
        app.monitor.AppMonitor.reportErrorEvent("I", scene, event, reason, detail, null, extras)
    }

    /**
     * The short overloads below only fill the omitted detail and extras with null.
     */
    fun logInfo(scene: String, event: String, reason: String) {
        Soraka.logInfo(scene, event, reason, null, null)
    }

    fun logInfo(scene: String, event: String, reason: String, detail: String?) {
        Soraka.logInfo(scene, event, reason, detail, null)
    }

    /**
     * 警告日志，级别为"W"
     * @param scene  场景
     * @param event  事件标识
     * @param reason 原因
     * @param detail 详细信息
     * @param extras 附加参数
     */
    @Synchronized
    fun logWarning(scene: String, event: String, reason: String, detail: String? = null, extras: Map<String, String>? = null) {
        app.monitor.AppMonitor.reportErrorEvent("W", scene, event, reason, detail, null, extras)
    }

    fun logWarning(scene: String, event: String, reason: String) {
        Soraka.logWarning(scene, event, reason, null, null)
    }

    fun logWarning(scene: String, event: String, reason: String, detail: String?) {
        Soraka.logWarning(scene, event, reason, detail, null)
    }

    /**
     * 错误日志，级别为"E"
     * @param scene  场景
     * @param event  事件标识
     * @param reason 原因
     * @param detail 详细信息
     * @param extras 附加参数
     */
    @Synchronized
    fun logError(scene: String, event: String, reason: String, detail: String? = null, extras: Map<String, String>? = null) {
        app.monitor.AppMonitor.reportErrorEvent("E", scene, event, reason, detail, null, extras)
    }

    fun logError(scene: String, event: String, reason: String) {
        Soraka.logError(scene, event, reason, null, null)
    }

    fun logError(scene: String, event: String, reason: String, detail: String?) {
        Soraka.logError(scene, event, reason, detail, null)
    }

    @Synchronized
    fun sendPendingReports() {
        // Passes true as the second argument by position, while flushReports passes it by name as
        // isUpwards.
        app.monitor.AppMonitor.addTask(null, true)
    }

    @Synchronized
    fun flushReports() {
        // This shares the object monitor with every record and log method, so a flush from a
        // lifecycle or low-memory callback waits for any call in progress.
        app.monitor.AppMonitor.addTask(null, isUpwards = true)
    }

    /**
     * SDK内日志打印的回调
     */
    interface LogListener {
        fun logMessage(message: String, e: Throwable?)
    }

    // 生命周期与低内存回调里刷新日志，其余方法交给空实现的代理
    private class LifecycleProxy : AppLifecycleManager.AppStatusListener {
        /**
         * The dynamic proxy implements every listener method through NoOpHandler, so forwarding to
         * it does nothing.
         */
        private val delegate = Proxy.newProxyInstance(
            AppLifecycleManager.AppStatusListener::class.java.classLoader,
            arrayOf<Class<*>>(AppLifecycleManager.AppStatusListener::class.java),
            NoOpHandler
        ) as AppLifecycleManager.AppStatusListener

        override fun onAppForeground() {
            delegate.onAppForeground()
        }

        /**
         * Going to the background is the point where queued reports are pushed out.
         */
        override fun onAppBackground() {
            Soraka.flushReports()
        }

        override fun onAppStopped() {
            Soraka.flushReports()
        }
    }

    private class ComponentCallbacksProxy :
        ComponentCallbacks {
        private val delegate = Proxy.newProxyInstance(
            ComponentCallbacks::class.java.classLoader,
            arrayOf<Class<*>>(ComponentCallbacks::class.java),
            NoOpHandler
        ) as ComponentCallbacks

        /**
         * Configuration changes are ignored; only onLowMemory does real work here.
         */
        override fun onConfigurationChanged(newConfig: Configuration) {
            delegate.onConfigurationChanged(newConfig)
        }

        override fun onLowMemory() {
            Soraka.flushReports()
        }
    }

    /**
     * Both proxies use this handler. It returns Unit for any method, and the value is discarded
     * for the void callbacks forwarded above.
     */
    private object NoOpHandler : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any {
            return Unit
        }

    }
}
