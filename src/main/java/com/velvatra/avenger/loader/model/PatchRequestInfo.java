/*
 * Builds the request data for patch queries and load reports. The no-argument factory fills the
 * user and environment fields from AccountService and EnvironmentService. The six-argument factory
 * starts from that and adds the component, patch version, upgrade type, options and load result.
 * Apart from platform, every string the factories set passes through getNotEmpty or optString, so
 * those fields are never null.
 */
package com.velvatra.avenger.loader.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.EnvironmentService;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 热修复 - 补丁查询请求API数据结构定义
 */
public class PatchRequestInfo implements Serializable {
    public String uid;          // string 用户ID
    public String appId;       // string 应用ID
    public String appVer;      // string 应用版本
    public String platform;    // string 平台标识
    public String channel;     // string 应用的渠道号

    public String component;   // string 该升级请求查询组件标识
    public String patchVer;    // string 该升级请求对应的补丁版本号
    public int upgradeType;  // int    该升级请求查询补丁更新类型  全量包:0 模块更新:1
    public String options;     // string 附加选项

    public int status;         // int    本次补丁加载更新结果 成功:1 失败:0
    public String error_msg;   // string 本次补丁加载更新失败时，错误信息

    /**
     * Public and not final, so other code can change the platform value copied into later
     * instances.
     */
    public static String PLATFORM = "Android";

    /**
     * 在基础信息之上填入组件、补丁版本及加载结果等参数
     *
     * @param component     组件名字
     * @param patchVer      补丁版本号
     * @param isFullUpgrade 是否是全量更新
     * @param options       附加选项
     * @param loadResult    加载结果
     * @param errMsg        错误消息(可为空)
     * @return PatchRequestInfo 实例
     */
    public static PatchRequestInfo newInstance(String component, String patchVer, boolean isFullUpgrade,
                                               String options, boolean loadResult, String errMsg) {
        AppMethodBeat.i(116976);
        PatchRequestInfo instance = newInstance();
        instance.component = getNotEmpty(component);
        instance.patchVer = getNotEmpty(patchVer);
        // The booleans become ints: isFullUpgrade true gives upgradeType 0, and loadResult false
        // gives status 0. For example, ("abc", null, true, "", false, "timeout") yields component
        // "abc", patchVer "", upgradeType 0, options "", status 0 and error_msg "timeout".
        instance.upgradeType = isFullUpgrade ? 0 : 1;
        instance.options = getNotEmpty(options);
        instance.status = loadResult ? 1 : 0;
        instance.error_msg = getNotEmpty(errMsg);
        AppMethodBeat.o(116976);
        return instance;
    }

    /**
     * 构建带有用户及环境信息的实例
     *
     * @return PatchRequestInfo 实例
     */
    public static PatchRequestInfo newInstance() {
        AppMethodBeat.i(116974);
        JSONObject user = AccountService.getInstance().getService(JSONObject.class);
        String channel = EnvironmentService.getInstance().getChannel();
        String appVer = EnvironmentService.getInstance().getVersionName();
        String appId = EnvironmentService.getInstance().getAppId();

        PatchRequestInfo instance = new PatchRequestInfo();
        // With no user object the uid is empty. A user object without a uid key also yields an
        // empty string, because optString defaults to one.
        instance.uid = user == null ? "" : user.optString("uid");
        instance.appId = getNotEmpty(appId);
        instance.appVer = getNotEmpty(appVer);
        instance.platform = PLATFORM;
        instance.channel = getNotEmpty(channel);
        AppMethodBeat.o(116974);
        return instance;
    }

    private static String getNotEmpty(String content) {
        AppMethodBeat.i(116980);
        // TextUtils.isEmpty is true for both null and zero length, so either becomes "". Any other
        // string, even plain whitespace, is returned as it is.
        if (TextUtils.isEmpty(content)) {
            AppMethodBeat.o(116980);
            return "";
        }
        AppMethodBeat.o(116980);
        return content;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(116987);
        String info = "PatchRequestInfo{" +
                "uid='" + uid + '\'' +
                ", appId='" + appId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", platform='" + platform + '\'' +
                ", channel='" + channel + '\'' +
                ", component='" + component + '\'' +
                ", patchVer='" + patchVer + '\'' +
                ", upgradeType=" + upgradeType +
                ", options='" + options + '\'' +
                ", status=" + status +
                ", error_msg='" + error_msg + '\'' +
                '}';
        AppMethodBeat.o(116987);
        return info;
    }
}
