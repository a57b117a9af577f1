package com.bx.soraka

/**
 * Soraka.logEvent()时组装的事件
 */
public data class LocalMonitorEvent constructor(
    //事件类型，参考：[MonitorType]
    val type: String, //具体事件，冷启动：上次的类名，自定义：类-方法名，用来做多个同类事件的区分
    val typeName: String,
    val step: MonitorSubEvent
) {

}
