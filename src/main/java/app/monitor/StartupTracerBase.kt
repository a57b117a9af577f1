/*
 * Base class for startup tracers. Subclasses must supply addTask and may override the two
 * monitor-record hooks, which do nothing here. onColdStart reads the forbidCollectPerfLog config
 * switch into perfLogDisabled, passes it to AppMethodBeat and logs the cold start time. onHotStart
 * only logs. Both isPerfLogDisabled and isReportDisabled read that flag, so it stays false until
 * onColdStart has run with a ConfigService present.
 */
package app.monitor

import com.bx.soraka.LocalMonitorEvent
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLog
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.configservice.ConfigService
import startup.tracer.StartUpTracer

abstract class StartupTracerBase {

    private val tag = StartupTracerBase::class.java.simpleName

    /**
     * Only onColdStart writes this; if ConfigService.getInstance() is null there, the previous
     * value is kept.
     */
    private var perfLogDisabled: Boolean = false

    /**
     *  上报是否被禁用
     *  true:禁止；false:启用
     */
    protected val isPerfLogDisabled: Boolean
        get() = perfLogDisabled

    /**
     *  上报是否可用。受 Soraka 和
     *  PerfLog 两个开关共同控制。
     *  true:不上报
     *  false:上报
     */
    val isReportDisabled: Boolean
        get() = perfLogDisabled || Soraka.enabled

    abstract fun addTask(task: LocalMonitorEvent?, begin: Boolean = false, end: Boolean = false)

    open fun recordMonitor(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, isSuccess: Boolean, paramJson: MutableMap<String, String>?) {

    }

    open fun recordMonitorWithCost(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, isSuccess: Boolean, costTime: Long, paramJson: MutableMap<String, String>?) {

    }

    open fun onColdStart(launchTimeUsed: Long, preStartupCost: Long) {
        if (ConfigService.getInstance() != null) {
            perfLogDisabled = ConfigService.getInstance().getBoolean("forbidCollectPerfLog", false)
        }
        SorakaLog.logDebug(tag, "Soraka 数据上报:" + (if (perfLogDisabled) "禁止" else "允许") + "上报")
        AppMethodBeat.setAppMethodBeatDisable(perfLogDisabled)
        // A positive preStartupCost is time spent in the background during launch and is
        // subtracted. For example, launchTimeUsed 1500 and preStartupCost 400 log 1100 ms.
        if (preStartupCost > 0) {
            SorakaLog.logError(StartUpTracer.TAG, "App 启动时进入后台，在后台耗时$preStartupCost " + "计算过后的冷启动时间: " + (launchTimeUsed - preStartupCost) + " ms")
        } else {
            // A zero preStartupCost leaves launchTimeUsed unchanged in the logged value.
            SorakaLog.logError(StartUpTracer.TAG, "冷启动时间: " + (launchTimeUsed - preStartupCost) + " ms")
        }
    }

    open fun onHotStart(launchTime: Long) {
        SorakaLog.logError(StartUpTracer.TAG, "热启动时间:" + launchTime + "ms")
    }
}
