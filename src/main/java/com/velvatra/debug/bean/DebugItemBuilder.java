/*
 * Turns the DEBUG_ITEMS string array into DebugItem rows, then sets the status of the first row
 * from the stored API environment, the second from the mock switch, and the row with requestCode 4
 * from the image monitor switch. The two positional updates depend on the array order after the
 * first entry is dropped outside the test environment.
 */
package com.velvatra.debug.bean;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.config.MockStatus;
import com.velvatra.environment.EnvironmentService;

import java.util.ArrayList;
import java.util.List;

import debugres.AppResources;
import debugprefs.PrefsStore;

/***************************************
 * 功能说明:构造者
 *
 ***************************************
 */
public class DebugItemBuilder {

    /**
     * 从资源数组构建 Debug 页列表项，格式为 标题#requestCode#路由
     */
    public static List<DebugItem> buildItems(Context context) {
        AppMethodBeat.i(82526);
        List<DebugItem> list = new ArrayList<>();
        String[] items = context.getResources().getStringArray(AppResources.DebugArrays.DEBUG_ITEMS);
        for (String title : items) {
            DebugItem item = new DebugItem();
            // Entry "Env#1#route" gives title "Env", requestCode 1 and route "route"; the second
            // field must be numeric or Integer.valueOf throws NumberFormatException, and an entry
            // without # keeps requestCode 0 and a null route.
            if (title.contains("#")) {
                String[] strings = title.split("#");
                item.title = strings[0];
                item.requestCode = Integer.valueOf(strings[1]);
                if (strings.length >= 3) {
                    item.route = strings[2];
                }
            } else {
                item.title = title;
            }
            item.status = "";
            list.add(item);
        }

        // Removing index 0 shifts later rows down, so positions 0 and 1 then hold what the env and
        // mock updates below target; an empty array makes remove(0) throw.
        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            // 非测试环境时移除第一项
            list.remove(0);
        }

        //初始化环境
        initApiEnvItem(list);
        //初始化 Mock
        initMockItem(list);
        //初始化图片监控
        initImageMonitorItem(list);
        AppMethodBeat.o(82526);
        return list;
    }

    /**
     * 初始化环境
     */
    private static void initApiEnvItem(List<DebugItem> list) {
        AppMethodBeat.i(82531);
        // Falls back to the ApiEnv.PRO value when nothing is stored.
        String apiEnv = PrefsStore.get("key_api_env", ApiEnv.PRO.getValue());
        list.get(0).status = apiEnv;
        AppMethodBeat.o(82531);
    }

    /**
     * 初始化 Mock
     */
    public static void initMockItem(List<DebugItem> list) {
        AppMethodBeat.i(82537);
        boolean mockOpen = PrefsStore.get("key_mock", false);
        // Needs at least two rows, otherwise get(1) throws IndexOutOfBoundsException.
        list.get(1).status = mockOpen ? MockStatus.OPEN.getValue() : MockStatus.CLOSE.getValue();
        AppMethodBeat.o(82537);
    }

    /**
     * 初始化图片监控
     */
    public static boolean initImageMonitorItem(List<DebugItem> list) {
        AppMethodBeat.i(82545);
        for (DebugItem item : list) {
            // Matching by requestCode finds this row whether or not the first entry was removed;
            // only the first match is updated, and with no match the list is untouched and false
            // is returned.
            if (item.requestCode == 4) {
                boolean open = PrefsStore.get("key_image_monitor", EnvironmentService.getInstance().isDebugMode());
                item.status = open ? MockStatus.OPEN.getValue() : MockStatus.CLOSE.getValue();
                AppMethodBeat.o(82545);
                return open;
            }
        }
        AppMethodBeat.o(82545);
        return false;
    }
}
