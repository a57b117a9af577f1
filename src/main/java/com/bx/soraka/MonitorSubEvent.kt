/*
 * Immutable record of one step of a monitored event: its sub-type, its name, the elapsed
 * milliseconds, a wall-clock timestamp and optional level, reason, content, traceId and extra
 * entries. MonitorEvent.createEvent fills in the sub-type, name, interval, timestamp and ext, and
 * leaves the rest null.
 */
package com.bx.soraka

/**
 * 子事件（某个步骤、阶段的状态耗时监测）
 *
 * @param subType 子事件类型，参考：[MonitorSubType]
 * @param subTypeName 自定义名字
 * @param timeInterval 耗时，毫秒
 * @param timestamp 时间戳
 * @param ext 扩展信息
 */
public class MonitorSubEvent(
    val subType: MonitorSubType,
    val subTypeName: String,
    val timeInterval: Long = 0,
    val timestamp: Long,
    val level: String? = null,
    val reason: String? = null,
    val content: String? = null,
    val traceId: String? = null,
    val ext: Map<String, String>? = null
) {
    /**
     * Value equality over all nine fields; ext compares by map contents, so two maps with the same
     * entries match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MonitorSubEvent) return false

        if (subType != other.subType) return false
        if (subTypeName != other.subTypeName) return false
        if (timeInterval != other.timeInterval) return false
        if (timestamp != other.timestamp) return false
        if (level != other.level) return false
        if (reason != other.reason) return false
        if (content != other.content) return false
        if (traceId != other.traceId) return false
        if (ext != other.ext) return false

        return true
    }

    /**
     * Uses the same fields as equals, with 0 standing in for null ones, so equal sub-events hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = subType.hashCode()
        result = 31 * result + subTypeName.hashCode()
        result = 31 * result + timeInterval.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (traceId?.hashCode() ?: 0)
        result = 31 * result + (ext?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MonitorSubEvent(subType=$subType, subTypeName=$subTypeName, timeInterval=$timeInterval, timestamp=$timestamp, level=$level, reason=$reason, content=$content, traceId=$traceId$ext)"
    }


}
