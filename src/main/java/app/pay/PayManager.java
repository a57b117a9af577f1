package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static IWXAPI wxApi;
    private ExtMessageHandler callback;

    private static PayManager instance;
    private static Object lock = new Object();
    /**
     * Held as the application context rather than an Activity, so this static field does not keep
     * a screen alive.
     */
    private static Context appContext;
    private ContextHolder contextHolder;

    private PayManager(Context context) {
        appContext = context.getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(appContext, null);
        contextHolder = new ContextHolder(context.getApplicationContext());
    }

    /**
     * Lazy creation with a second check inside the lock. Only the first caller's context is used,
     * and contexts passed later are ignored.
     */
    public static PayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PayManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Matches codes as exact strings. Null or unlisted codes, for example "05" instead of "005",
     * fall through to the last message. "1003" is the client-not-installed text that the "02"
     * branch of pay reports.
     */
    public static String getErrorMessage(String code) {
        if ("0000".equals(code)) {
            return "支付请求发送成功，商户订单是否成功支付应该以商户后台收到支付结果";
        } else if ("9999".equals(code)) {
            return "其他支付错误";
        } else if ("1001".equals(code)) {
            return "参数错误";
        } else if ("1003".equals(code)) {
            return "支付客户端未安装";
        } else if ("2001".equals(code)) {
            return "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态";
        } else if ("2002".equals(code)) {
            return "订单号重复";
        } else if ("2003".equals(code)) {
            return "订单支付失败";
        } else if ("005".equals(code)) {
            return "认证被否决";
        } else if ("1000".equals(code)) {
            return "用户取消支付";
        } else if ("1002".equals(code)) {
            return "网络连接错误";
        } else if ("006".equals(code)) {
            return "不支持错误";
        } else if ("007".equals(code)) {
            return "被屏蔽所有操作，可能由于签名不正确或无权限";
        }

        return "未知错误";
    }

    /**
     * Uses the stored application context, so it can be called without an Activity.
     */
    private void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    public void jumpAlipayMiniProgram(Context context, String targetAppId, String appScheme, String page, String data) {
        try {
            String uri = "alipays://platformapi/startapp?"
                    + "thirdPartSchema=" + appScheme
                    + ("&ap_framework_sceneId=1300")
                    + "&appId=" + targetAppId
                    + "&page=" + page
                    + "?"
                    + urlEncode("appPayRequest=" + data)
                    + "&query="
                    + urlEncode("ap_framework_sceneId=1300");
            Log.d("ddebug", "jumpAlipayMiniPro  uri = " + uri);
            // A malformed URI or a missing handling app throws here or at startActivity, and the
            // exception is only printed.
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an
            // activity, and pay always passes the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(PayRequest payRequest) {
        try {
            // payRequest.data must be JSON object text, otherwise the outer catch swallows the
            // error and nothing launches.
            JSONObject jsonObject = new JSONObject(payRequest.data);

            String appId = "";
            String originGhId = "";
            String path = "";

            if ("01".equals(payRequest.type)) {
                // 微信支付
                originGhId = "YOUR_MINIPROGRAM_ORIGINAL_ID";

                try {
                    // A missing "appid" jumps to the catch below, skipping the miniuser and
                    // minipath checks, so originGhId keeps its initial value.
                    appId = jsonObject.getString("appid");

                    String targetAppId = jsonObject.optString("miniuser");
                    String targetPath = jsonObject.optString("minipath");

                    // Both miniuser and minipath must be non-empty to get past this guard, so
                    // originGhId then always becomes miniuser and path always starts with
                    // minipath.
                    if (TextUtils.isEmpty(targetAppId) || TextUtils.isEmpty(targetPath)) {
                        showToast("appid或跳转路径未配置请联系客户经理");
                        return;
                    }

                    if (!TextUtils.isEmpty(targetAppId)) {
                        originGhId = targetAppId;
                    }
                    if (!TextUtils.isEmpty(targetPath)) {
                        path = targetPath + "?appPayRequest=";
                    } else {
                        path = "pages/appPay/index?appPayRequest=";
                    }
                } catch (JSONException e) {
                    // Without an appid, fall back to the default mini program page
                    e.printStackTrace();
                    path = "pages/appPay/index?appPayRequest=";
                }

                // Registered with the parsed appid, or with an empty one when "appid" was missing.
                IWXAPI api = WXAPIFactory.createWXAPI(appContext, appId);

                // The whole raw JSON is encoded after "appPayRequest=". For example, minipath
                // "pages/pay" and data {"a":1} give pages/pay?appPayRequest=%7B%22a%22%3A1%7D.
                path = path + urlEncode(payRequest.data);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = originGhId;
                req.path = path;
                // Targets the release build of the mini program, and the result of sendReq is not
                // checked.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            } else if ("02".equals(payRequest.type)) {
                // Only the text after the last "/" is kept, so "a/b/ABC" gives "ABC". A value with
                // no "/" passes through whole.
                String[] s = jsonObject.getString("qrCode").split("/");

                if (ErrorCodeChecker.isPayClientInstalled(appContext)) {
                    ErrorCodeChecker.openPayClient(appContext, s[s.length - 1]);
                } else if (callback != null) {
                    callback.onMessage("1003", ErrorCodeChecker.buildResultExtras(getErrorMessage("1003"), null, null));
                } else {
                    showToast(getErrorMessage("1003"));
                }
            } else if ("04".equals(payRequest.type)) {
                // 支付宝支付
                String targetAppId = jsonObject.optString("miniuser");
                String targetPath = jsonObject.optString("minipath");
                String appScheme = jsonObject.optString("appScheme");

                appScheme = formatScheme(appScheme);

                // An empty scheme only raises a toast. The miniuser and minipath check below
                // decides whether to launch.
                if (TextUtils.isEmpty(appScheme)) {
                    showToast("appScheme未配置请联系客户经理");
                }

                if (TextUtils.isEmpty(targetAppId) || TextUtils.isEmpty(targetPath)) {
                    showToast("appid或跳转路径未配置请联系客户经理");
                    return;
                }

                // Passing the application context makes jumpAlipayMiniProgram add
                // FLAG_ACTIVITY_NEW_TASK.
                jumpAlipayMiniProgram(appContext, targetAppId, appScheme, targetPath, payRequest.data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化 APPscheme
     *
     * @param scheme       String appId=1233;Android:dam;iOS:wx233
     * @return scheme      String  dam://
     */
    public String formatScheme(String scheme) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(scheme)){
            return scheme;
        }
        String source = "";
        String result = "";
        String[] data = scheme.split(";");
        if (data.length > 1 || data[0].contains(":")) {
            for (String d : data) {
                if (d != null && !d.equals("") && d.trim().startsWith("Android:")) {
                    source = d.replace("Android:", "");
                }
            }
            if (!source.contains("://")) {
                source += "://";
            }
            result = source;
        } else {
            String fmt = data[0];
            if (!fmt.contains("://")) {
                fmt += "://";
            }
            return fmt;
        }
        Log.d("ddebug", "310 result = " + result);
        return result;
    }

    String urlEncode(String s) {
        // Null or empty input, and any encoding failure, return "" rather than an encoded value.
        // URLEncoder uses form encoding, so spaces become "+".
        if (!TextUtils.isEmpty(s)) {
            try {
                s = URLEncoder.encode(new String(s.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                Log.e("SdkManager", "URLEncoded error:" + s, e);

                return "";
            }
        } else {
            Log.e("SdkManager", "URLEncoded Empty error:" + s);
            return "";
        }

        return s;
    }
}
