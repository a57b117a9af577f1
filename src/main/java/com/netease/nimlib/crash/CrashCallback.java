package com.netease.nimlib.crash;

public interface CrashCallback {

    /**
     * 判断该operation操作可用
     */
    boolean isOperationEnable();

    /**
     * operation 操作禁用
     */
    void onOperationDisable();

    /**
     * operation 操作执行
     */
    void onExecuteOperation();

    /**
     * 可能存在crash
     *
     * @param timeTag 检测开始的时间标记
     * @param count   crash出错 count 次数
     */
    void onDetectCrash(long timeTag, int count);
}
