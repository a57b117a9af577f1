/*
 * Links the page's pull-to-refresh layout to the web page: a pull sends onRefresh to JavaScript,
 * enablePullToRefresh toggles the gesture, and closeLoading ends the refresh. The layout is looked
 * up from the page view on the first event that finds it, and the refresh listener is installed at
 * that moment.
 */
package com.velvatra.android.h5container.extension.refresh;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.refresh.layout.SmartRefreshLayout;

import app.alrilix.R;

import refreshlistener.OnRefreshListener;

public class PullToRefreshPlugin extends BasePlugin {
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onPrepare(ActionRegistry register) //下拉刷新的插件的 Action 注册
    {
        AppMethodBeat.i(287);
        register.addAction("enablePullToRefresh");
        register.addAction("closeLoading"); //可设置关闭动画 控件
        AppMethodBeat.o(287);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(297);
        String action = event.getAction();
        if (null == refreshLayout) { //如果 refreshLayout 为 null
            // If the view is not found, nothing is cached, so the lookup repeats on the next event
            // and the current event is dropped.
            refreshLayout = (SmartRefreshLayout) h5Context.getPageView().findViewById(R.id.refresh_root_view);
            if (null == refreshLayout) {
                AppMethodBeat.o(297);
                return;
            }
            // The lambda captures the bridgeContext of the event that first found the layout and
            // reuses it for every later pull.
            refreshLayout.setOnRefreshListener((OnRefreshListener) refreshEvent -> {
                // 刷新时方法回调
                AppMethodBeat.i(301);
                bridgeContext.invokenJsFunction("onRefresh", null);
                refreshEvent.finishRefresh(15000);
                //自定义15s停止刷新时间
                AppMethodBeat.o(301);
            });
        }

        if (TextUtils.equals(action, "enablePullToRefresh")) { //下拉刷新协议
            if (event.getParams() != null) {
                // getBoolean yields null when the key is absent, which leaves the current setting
                // unchanged.
                Boolean enable = event.getParams().getBoolean("enable");
                if (enable != null) {
                    refreshLayout.setEnableRefresh(enable);//enable 启用下拉刷新
                }
            }
        } else if (TextUtils.equals(action, "closeLoading")) {
            refreshLayout.finishRefresh();
        }
        AppMethodBeat.o(297);
    }
}
