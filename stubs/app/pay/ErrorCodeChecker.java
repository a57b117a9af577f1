// Stand-in for the UnionPay cloud QuickPass client helper (no registry serves it): answers as a
// phone without the QuickPass client, so PayManager reports "1003" (client not installed).
package app.pay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeChecker {

    public static boolean isPayClientInstalled(Context context) {
        return false;
    }

    public static void openPayClient(Context context, String tn) {
    }

    public static String buildResultExtras(String msg, String data, String sign) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
            json.put("data", data);
            json.put("sign", sign);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
