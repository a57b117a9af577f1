/*
 * Records app monitoring events and provides shared upload settings. The activity hooks read the
 * SorakaLifecycle or SorakaLifecyclePause annotation on the activity class and pass it to
 * recordMonitor or recordMonitorWithCost. These pair START and END sub-events through
 * runningEvents, keyed by object, type and name. Launch timings and custom or error reports build
 * a LocalMonitorEvent directly. Every recorded event ends in addTask, which wraps it in a
 * MonitorTask for SorakaDataCenter, and each entry point returns early when isReportDisabled is
 * set. The object also exposes a lazily built Gson, OkHttp client and media type, plus
 * addCommonHeaders, which puts device, account and network data on an upload request.
 */
package app.monitor

import android.app.Activity
import android.os.Build
import com.bx.soraka.LocalMonitorEvent
import com.bx.soraka.MonitorEvent
import com.bx.soraka.MonitorSubEvent
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLifecycle
import com.bx.soraka.SorakaLifecyclePause
import com.bx.soraka.SorakaLog
import com.bx.soraka.storage.MonitorTask
import com.bx.soraka.storage.SorakaDataCenter
import com.bx.soraka.upload.UploadService
import com.bx.soraka.upload.UploadServiceImpl
import com.bx.soraka.util.NetworkUtil
import com.google.gson.GsonBuilder
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object AppMonitor : StartupTracerBase() {

    val gson by lazy { GsonBuilder().excludeFieldsWithoutExposeAnnotation().create() }
    val httpClient by lazy {
        // Forced to HTTP/1.1 with 10-second connect, write and read timeouts, and built once on
        // first use, then shared by every caller of httpClient.
        OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .protocols(listOf(Protocol.HTTP_1_1))
                .build()
    }
    val mediaType by lazy { MediaType.parse("application/octet-stream;charset=utf-8") }
    private val uploadServiceImpl by lazy { UploadServiceImpl() }
    /**
     * Holds events that have had a START and not yet an END. A ConcurrentHashMap lets lookups,
     * puts and removes happen without outer locking.
     */
    private val runningEvents by lazy { ConcurrentHashMap<String, MonitorEvent>() }

    fun getUploadService(): UploadService {
        return uploadServiceImpl
    }

    fun onActivityLoadStart(activity: Activity) {
        if (isReportDisabled) {
            return
        }
        // Activities without the annotation are not tracked at all, and the page name comes from
        // the annotation, not from the class.
        activity.javaClass.getAnnotation(SorakaLifecycle::class.java)?.let {
            recordMonitor(activity, MonitorType.LIFECYCLE, it.pageName,
                MonitorSubType.START, "LoadStart", false, null)
        }
    }

    fun onActivityLoadEnd(activity: Activity, cost: Long) {
        if (isReportDisabled) {
            return
        }
        activity.javaClass.getAnnotation(SorakaLifecycle::class.java)?.let {
            recordMonitorWithCost(activity, MonitorType.LIFECYCLE, it.pageName,
                MonitorSubType.END, "LoadEnd", false, cost, null)
        }
    }

    fun onActivityPauseStart(activity: Activity) {
        if (isReportDisabled) {
            return
        }
        activity.javaClass.getAnnotation(SorakaLifecyclePause::class.java)?.let {
            // The Pause suffix keeps pause pairs apart from load pairs of the same page. For
            // example, page Home gives typeName HomePause, so the two pairs never share a
            // runningEvents key.
            recordMonitor(activity, MonitorType.LIFECYCLE, it.pageName + "Pause",
                MonitorSubType.START, "OnPauseStart", false, null)
        }
    }

    fun onActivityPauseEnd(activity: Activity) {
        if (isReportDisabled) {
            return
        }
        activity.javaClass.getAnnotation(SorakaLifecyclePause::class.java)?.let {
            recordMonitor(activity, MonitorType.LIFECYCLE, it.pageName + "Pause",
                MonitorSubType.END, "OnPauseEnd", false, null)
        }
    }

    override fun onColdStart(coldLaunchDuration: Long, atBackgroundDuration: Long) {
        super.onColdStart(coldLaunchDuration, atBackgroundDuration)
        if (isReportDisabled) {
            return
        }
        // A launch that spent time in the background is reported as a custom event with that time
        // taken out. For example, 3000 ms cold with 1200 ms in background gives cost 1800 and
        // AtBackgroundCost "1200". Otherwise the full duration goes out as APPLAUNCH.
        val event = if (atBackgroundDuration > 0) {
            val subEvent = MonitorSubEvent(MonitorSubType.END, "End",
                coldLaunchDuration - atBackgroundDuration, System.currentTimeMillis(), null,
                null, null, null, hashMapOf("AtBackgroundCost" to atBackgroundDuration.toString()))
            LocalMonitorEvent(MonitorType.CUSTOM.toString(), "AppColdLaunchFromBG", subEvent)
        } else {
            val subEvent = MonitorSubEvent(MonitorSubType.END, "End",
                coldLaunchDuration, System.currentTimeMillis(), null, null, null, null, null)
            LocalMonitorEvent(MonitorType.APPLAUNCH.toString(), "AppColdLaunch", subEvent)
        }
        addTask(event, false)
    }

    override fun onHotStart(hotLaunchDuration: Long) {
        super.onHotStart(hotLaunchDuration)
        if (isReportDisabled) {
            return
        }
    }

    /**
     * 封装成MonitorTask交给SorakaDataCenter处理。
     */
    override fun addTask(event: LocalMonitorEvent?, isUpwards: Boolean, isFilter: Boolean) {
        if (isReportDisabled) {
            return
        }
        // isUpwards and isFilter pass through unchanged, and ordering and upload are left to
        // SorakaDataCenter.
        val task = MonitorTask(event, isUpwards, isFilter)
        SorakaDataCenter.addTask(task)
    }

    override fun recordMonitor(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType,
        subTypeName: String, isFilter: Boolean, params: MutableMap<String, String>?) {
        super.recordMonitor(any, monitorType, typeName, monitorSubType, subTypeName, isFilter, params)
        // Uses cost 0, so plain START and END records carry no measured cost of their own.
        recordMonitorWithCost(any, monitorType, typeName, monitorSubType, subTypeName, isFilter, 0, params)
    }

    override fun recordMonitorWithCost(any: Any, monitorType: MonitorType, typeName: String,
        monitorSubType: MonitorSubType, subTypeName: String, isFilter: Boolean, cost: Long, params: MutableMap<String, String>?) {
        super.recordMonitorWithCost(any, monitorType, typeName, monitorSubType, subTypeName, isFilter, cost, params)
        if (isReportDisabled) {
            return
        }
        // The key ties an END to its START through the same object toString, type name and
        // typeName, such as an activity's toString + LIFECYCLE + Home. Two objects with equal
        // toString share one slot.
        val key = any.toString() + monitorType.name + typeName
        var event: MonitorEvent? = runningEvents[key] // running
        // Only a START can open a new event. An END or other subtype with no running event is
        // logged and dropped.
        if (event == null && monitorSubType == MonitorSubType.START) {
            event = MonitorEvent(monitorType, typeName)
        }
        if (event == null) {
            SorakaLog.logError("Event", "$key not exist!!! $key Ignore!!!")
            return
        }
        val subEvent = event.createEvent(monitorSubType, subTypeName, params, cost)
        // If createEvent yields null, nothing is queued and runningEvents is left as it was.
        subEvent?.let {
            addTask(subEvent, isFilter)
            // END closes the pair and frees the key. A repeated START reuses the running event
            // already in the map rather than opening a new one.
            if (monitorSubType == MonitorSubType.END) {
                runningEvents.remove(key)
            } else if (monitorSubType == MonitorSubType.START) {
                // 保存到Running
                runningEvents[key] = event
            }
        }
    }

    fun reportCustomEvent(scene: String, event: String, cost: Long, params: Map<String, String>?) {
        if (isReportDisabled) {
            return
        }
        // Custom events go out as a single END sub-event stamped with the current time, with no
        // START pairing.
        val subEvent = MonitorSubEvent(MonitorSubType.END, event, cost, System.currentTimeMillis(),
            null, null, null, null, params)
        val monitorEvent = LocalMonitorEvent(MonitorType.CUSTOM.toString(), scene, subEvent)
        addTask(monitorEvent, false)
    }

    fun reportErrorEvent(level: String, scene: String, event: String,
        reason: String, content: String?, traceId: String?, params: Map<String, String>?) {
        if (isReportDisabled) {
            return
        }
        // Error reports use cost 0 and fill the level, reason, content and traceId slots that
        // custom events leave null.
        val subEvent = MonitorSubEvent(MonitorSubType.END, event, 0, System.currentTimeMillis(),
            level, reason, content, traceId, params)
        val monitorEvent = LocalMonitorEvent(MonitorType.CUSTOM.toString(), scene, subEvent)
        addTask(monitorEvent, false)
    }

    /** version */
    private val appVersion: String
        get() {
            return EnvironmentService.getInstance().versionName
        }

    private fun getAccountString(key: String): String {
        val accountService = getAccountService()
        val account = accountService?.getService(JSONObject::class.java)
        // Returns an empty string when the account service is missing, yields no JSONObject or
        // lacks the key, so the header gets an empty value instead of null.
        return account?.optString(key, "") ?: ""
    }

    /** networkType */
    private val networkType: String
        get() {
            val netWorkType = NetworkUtil.getNetworkType(Soraka.applicationContext)
            // NetworkUtil 返回的网络类型码
            return when (netWorkType) {
                10 -> "wifi"
                1 -> "2G"
                2 -> "3G"
                3 -> "4G"
                else -> "UNKNOWN"
            }
        }

    /**
     * 添加通用header
     * platform
     * uid 用户id
     * deviceId
     * uuid
     * appId
     * appVersion
     * platformVersion
     * deviceBrand
     * deviceModel
     * networkType 网络类型
     * yppNo
     * operator
     */
    fun addCommonHeaders(requestBuilder: Request.Builder): Request.Builder {
        requestBuilder.addHeader("platform", "Android")
        requestBuilder.addHeader("uid", getAccountString("uid"))
        requestBuilder.addHeader("deviceId", EnvironmentService.getInstance().deviceId)
        // A fresh 32-character hex id on every call, since the four dashes of the 36-character
        // UUID text are removed.
        requestBuilder.addHeader("uuid", UUID.randomUUID().toString().replace("-", ""))
        requestBuilder.addHeader("appId", Soraka.sorakaSource)
        requestBuilder.addHeader("appVersion", appVersion)
        requestBuilder.addHeader("platformVersion", Build.VERSION.SDK_INT.toString())
        // URL-encoded because OkHttp rejects non-ASCII header values. For example, a space in the
        // model name becomes +.
        requestBuilder.addHeader("deviceBrand", URLEncoder.encode(Build.BRAND, "UTF-8"))
        requestBuilder.addHeader("deviceModel", URLEncoder.encode(Build.MODEL, "UTF-8"))
        requestBuilder.addHeader("networkType", networkType)
        requestBuilder.addHeader("yppNo", getAccountString("yppNo"))
        requestBuilder.addHeader("operator", URLEncoder.encode(NetworkUtil.getOperatorName(Soraka.applicationContext), "UTF-8"))
        return requestBuilder
    }

    private fun getAccountService(): AccountService? {
        var accountService: AccountService? = null
        // Any Throwable from getInstance is logged and turned into null, so addCommonHeaders still
        // completes with empty uid and yppNo.
        try {
            accountService = AccountService.getInstance()
        } catch (t:Throwable) {
            t.printStackTrace()
            SorakaLog.logError("AccountService", "AccountService.getInstance() catch ${t.localizedMessage}", t)
        }
        return accountService
    }
}
