package com.bx.soraka

/**
 * 事件分类
 * */
enum class MonitorType {
    APPLAUNCH, //冷启动
    LIFECYCLE, //页面耗时
    CUSTOM //线上兜底
}
