package com.velvatra.netdiagnose;

/**
 * 网络诊断回调接口
 */
public interface DiagnoseListener {

    /**
     * 诊断过程回调，打印输出
     *
     * @param message
     */
    void onMessage(String message);

    /**
     * 执行完毕回调
     */
    void onFinished();

}
