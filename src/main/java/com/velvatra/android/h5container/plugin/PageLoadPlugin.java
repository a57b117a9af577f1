/*
 * Keeps the native title bar in step with the web page. update_title sets the bar's text,
 * init_title shows the right-side more button and sends its clicks back to the page as a
 * rightButtonClick event, and the close button finishes the activity. The plugin also registers
 * enablePullToRefresh, so it is listed beside any other plugin that registers that action.
 */
package com.velvatra.android.h5container.plugin;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.NavIconMap;

import res.AppResources;

public class PageLoadPlugin extends BasePlugin implements View.OnClickListener {
    public static final String ACTION_UPDATE_TITLE = "update_title";
    public static final String ACTION_INIT_TITLE = "init_title";
    public static final String ACTION_UPDATE_PROGRESS = "update_progress";
    public static final String PROGRESS = "progress";
    public static final String TITLE = "title";
    private H5TitleBar h5TitleBar;
    private H5BridgeContext bridgeContext;

    /**
     * Without a title bar, every title action is ignored, since each use of h5TitleBar checks for
     * null.
     */
    public PageLoadPlugin() {
    }

    public PageLoadPlugin(H5TitleBar h5TitleBar) {
        AppMethodBeat.i(82134);
        this.h5TitleBar = h5TitleBar;

        // The close listener reads h5Context only when clicked, and does nothing while it is null.
        h5TitleBar.setCloseButtonListener(view ->{
            AppMethodBeat.i(82151);
            closeH5Page();
            AppMethodBeat.o(82151);
        });
        AppMethodBeat.o(82134);
    }

    @Override
    public void onPrepare(ActionRegistry register) { //注册插件
        AppMethodBeat.i(82136);
        register.addAction(ACTION_UPDATE_TITLE);
        register.addAction(ACTION_INIT_TITLE);
        register.addAction("enablePullToRefresh");
        AppMethodBeat.o(82136);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(82143);
        // The latest bridge context is kept so that a later right-button click can dispatch
        // through it; clicks before any event do nothing.
        this.bridgeContext = bridgeContext;
        String action = event.getAction();
        JSONObject params = event.getParams();
        if (ACTION_UPDATE_TITLE.equals(action) && params != null) //更新标题
        {
            String title = params.getString(TITLE);
            // A title starting with "http", such as a raw address, is not shown in the bar.
            if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                if (h5TitleBar != null) {
                    h5TitleBar.setTitle(title);
                }
            }
        } else if (ACTION_INIT_TITLE.equals(event.action)) {
            initTitleBar();
        } else if ("enablePullToRefresh".equals(event.action)) {
        }
        AppMethodBeat.o(82143);
    }

    private void initTitleBar() {
        AppMethodBeat.i(82146);
        if (h5TitleBar != null) {
            h5TitleBar.setRightButton(NavIconMap.moreKey, null, null);
            h5TitleBar.setRightButtonListener(this);
        }  //右边 icon 显示
        AppMethodBeat.o(82146);
    }

    private void closeH5Page() {
        AppMethodBeat.i(82147);
        if (h5Context != null) {
            FragmentActivity activity = h5Context.getActivity();
            // Skips an activity that is already finishing, so repeated close clicks call finish at
            // most once.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppMethodBeat.o(82147);
    }



    @Override
    public void onClick(View view) {
        AppMethodBeat.i(82149);
        // Only the right button's id produces an event; clicks from any other view are ignored.
        if (view.getId() == AppResources.ButtonIds.rightButton) {
            if (bridgeContext != null) {
                bridgeContext.dispatchEvent(new H5Event("rightButtonClick"));
            }
        }
        AppMethodBeat.o(82149);
    }
}
