/*
 * Contract for the debug tool provider. Because it extends ARouter's IProvider, DebugService can
 * look up an implementation by this interface type.
 */
package com.velvatra.debugservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IDebugService extends IProvider {

    void openDebugPanel();

    /**
     * 是否开启调试环境.
     */
    boolean isDebugMode();

    boolean isLogEnabled();

    /**
     * 是否开启网络调试.
     */
    boolean isNetworkDebug();

    /**
     * 获取调试环境相关信息.
     */
    String getDebugInfo();

    /**
     * 是否正在显示调试面板.
     */
    boolean isPanelShowing();

    /**
     * Takes an untyped key-value map; the keys and value types are left to the implementation.
     */
    void setParams(Map<String, Object> params);

    void attachActivity(Activity activity);

    void refresh();

    /**
     * 是否启用悬浮窗调试工具
     */
    boolean isFloatingEnabled();

}
