package com.bx.soraka

/**
 * 子事件分类
 */
enum class MonitorSubType {
    START, //开始
    STEP, //阶段
    END //结束
}
