/*
 * Tracks one monitored event from the moment it is constructed and turns each named sub-step into
 * a LocalMonitorEvent for reporting. The constructor stamps a monotonic uptime start, and every
 * createEvent call builds one MonitorSubEvent against it. Non-START steps measure the uptime
 * elapsed since construction and can subtract time spent in the background. Each sub-type name is
 * accepted only once per instance, so the set of used names is state shared across calls. Equality
 * and hashing depend only on type and typeName.
 */
package com.bx.soraka

import android.os.SystemClock

/**
 * 事件定义类，表示一个事件，如：APP冷启动、单个页面生命周期、自定义事件
 * 刺点位时需要传的就是它
 *
 * @param type 事件类型，参考：[MonitorType]
 * @param typeName 具体事件，冷启动：上次的类名，自定义：类-方法名，用来做多个同类事件的区分
 */
public class MonitorEvent(
    private val type: MonitorType,
    private val typeName: String
) {
    /**
     * Uptime does not jump when the wall clock is changed, so intervals measured against it stay
     * consistent.
     */
    private val startTime: Long = SystemClock.uptimeMillis()
    /**
     * Sub-type names already used by this instance; a repeated name is rejected.
     */
    private val subTypeNames = mutableSetOf<String>()

    /**
     * 创建子事件
     *
     * @param subType 子事件类型，参考：[MonitorSubType]
     * @param subTypeName 自定义名字
     * @param remark 备注，用于记录异常情况，如rom检测：SETFAIL_EXCEPTION_Message[异常信息]
     * @param bgTime 处于后台的时间，当在后台上报除了[MonitorSubType.END]和[MonitorSubType.START]之外的数据时，需要传递此参数
     */
    @JvmOverloads
    fun createEvent(
        subType: MonitorSubType,
        subTypeName: String,
        remark: MutableMap<String, String>? = null,
        bgTime: Long = 0
    ): LocalMonitorEvent? {
        // A duplicate name logs an error and yields null, so no second sub-event is built under
        // that name.
        if (subTypeNames.contains(subTypeName)) {
            SorakaLog.logError("MonitorEvent", "SubTypeName:$subTypeName")
            return null
        }
        subTypeNames.add(subTypeName)
        // START carries no interval (it defaults to 0) and ignores bgTime.
        val (curType, curTypeName, curStep) = when (subType) {
            //开始
            MonitorSubType.START ->
                Triple(
                    type,
                    typeName,
                    MonitorSubEvent(
                        subType = subType,
                        subTypeName = subTypeName,
                        timestamp = System.currentTimeMillis(),
                        ext = remark
                    )
                )
            //阶段、结束
            else -> {
                // With background time, the step is reported as CUSTOM under typeName plus
                // "FromBG". For example, a step created at uptime 1000 and reported at 6000 with
                // bgTime 2000 gives timeInterval 3000.
                if (bgTime > 0) {
                    val fixedRemark = remark ?: HashMap()
                    // The cost key is written into the caller's own map when it is a HashMap; any
                    // other Map type is sent without it.
                    if (fixedRemark is HashMap)
                        fixedRemark["AtBackgroundCost"] = bgTime.toString()
                    Triple(
                        MonitorType.CUSTOM,
                        "${typeName}FromBG",
                        MonitorSubEvent(
                            subType = subType,
                            subTypeName = subTypeName,
                            timeInterval = SystemClock.uptimeMillis() - startTime - bgTime,
                            timestamp = System.currentTimeMillis(),
                            ext = fixedRemark
                        )
                    )
                } else {
                    Triple(
                        type,
                        typeName,
                        MonitorSubEvent(
                            subType = subType,
                            subTypeName = subTypeName,
                            timeInterval = SystemClock.uptimeMillis() - startTime,
                            timestamp = System.currentTimeMillis(),
                            ext = remark
                        )
                    )
                }
            }
        }
        // The type is sent as the enum constant's name.
        return LocalMonitorEvent(type = curType.name, typeName = curTypeName, step = curStep)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitorEvent) return false

        if (type != other.type) return false
        if (typeName != other.typeName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + typeName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MonitorEvent(type=$type, typeName=$typeName)"
    }
}
