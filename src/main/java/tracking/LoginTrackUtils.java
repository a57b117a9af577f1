package tracking;

import com.bx.core.analytics.PageTracker;
import com.bx.soraka.trace.core.AppMethodBeat;

import config.AnalyticsPageIds;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号体系相关上报工具
 */
public class LoginTrackUtils {

    /**
     * 登录注册上报
     *
     * @param source    来源
     * @param module    未使用
     * @param pageId    当前页面
     * @param mobile    手机号
     * @param isLogin   true登录 false注册
     * @param type      登录类型 1微信登录，2QQ登录，3一键登录，其它为手机号登录
     * @param result    本次执行流程是否成功
     */
    public static void trackLogin(String source, String module, String pageId, String mobile,
                                  Boolean isLogin, String type, Boolean result) {
        AppMethodBeat.i(13572);
        // source is passed where the other overload passes module; module is not read here.
        PageTracker.trackPage(source, pageId, buildLoginParams(result, mobile, isLogin, type));
        AppMethodBeat.o(13572);
    }

    /**
     * 登录注册上报
     *
     * @param module      模块名称
     * @param pageId      当前页面
     * @param mobile      手机号
     * @param isLogin     true登录 false注册
     * @param type        登录类型 1微信登录，2QQ登录，3一键登录，其它为手机号登录
     * @param result      本次执行流程是否成功
     */
    public static void trackLogin(String module, String pageId, String mobile,
                                  Boolean isLogin, String type, Boolean result) {
        AppMethodBeat.i(13580);
        PageTracker.trackPage(module, pageId, buildLoginParams(result, mobile, isLogin, type));
        AppMethodBeat.o(13580);
    }

    public static Map<String, String> buildLoginParams(Boolean result, String mobile, Boolean isLogin, String type) {
        AppMethodBeat.i(13597);
        // mobile is stored even when null, which HashMap allows.
        Map<String, String> eventParams = new HashMap<>(5);
        eventParams.put("mobile", mobile);
        // When isLogin is null the "type" key is left out rather than given a default.
        if (isLogin != null) {
            eventParams.put("type", isLogin ? "login" : "regist"); //login是登录 regist是注册
        }
        eventParams.put("login_type", loginTypeName(type));
        // Likewise a null result leaves the "result" key absent.
        if (result != null) {
            eventParams.put("result", result ? "success" : "fail");
        }
        eventParams.put("device_id", AnalyticsPageIds.loadStoredValue());
        AppMethodBeat.o(13597);
        return eventParams;
    }

    /**
     * null is treated as an empty string. It and any value other than "1", "2" or "3" map to
     * "mobile", e.g. "4" gives "mobile".
     */
    public static String loginTypeName(String type) {
        AppMethodBeat.i(13604);
        if (type == null) {
            type = "";
        }
        String typeResult;
        switch (type) {
            case "1": // 微信登录
                typeResult = "weixin";
                break;
            case "2": // QQ登录
                typeResult = "qq";
                break;
            case "3": // 一键登录
                typeResult = "oneClickLogin";
                break;
            default:
                typeResult = "mobile";
                break;
        }
        AppMethodBeat.o(13604);
        return typeResult;
    }

    /**
     * 登录页点击上报: the login params (exist = account already registered, so a login) plus extra.
     */
    public static void trackClick(String pageId, String elementId, String mobile, Boolean exist,
                                  String type, Map<String, String> extra) {
        Map<String, String> params = buildLoginParams(null, mobile, exist, type);
        if (extra != null) {
            params.putAll(extra);
        }
        track.Tracker.trackEventWithPage(elementId, pageId, params);
    }

}
