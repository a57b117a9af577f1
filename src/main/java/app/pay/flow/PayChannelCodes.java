/*
 * Maps a channel name to its two-digit payment code: "UNION_ALIPAY" gives ALIPAY ("04"),
 * "UNION_WEIXIN" gives WEIXIN ("01"), and null, empty or any other name gives "".
 */
package app.pay.flow;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 支付渠道对应的code
 */
public class PayChannelCodes {

    /**
     * 支付宝
     */
    public static final String ALIPAY = "04";

    /**
     * 微信
     */
    public static final String WEIXIN = "01";

    public static String toChannelCode(String channel) {
        AppMethodBeat.i(72935);
        // This check must come before the switch, which would throw NullPointerException on a null
        // string.
        if (TextUtils.isEmpty(channel)) {
            AppMethodBeat.o(72935);
            return "";
        }
        // Every return is preceded by AppMethodBeat.o with the same id passed to AppMethodBeat.i,
        // so each exit closes the pair.
        switch (channel) {
            case "UNION_ALIPAY":
                AppMethodBeat.o(72935);
                return ALIPAY;
            case "UNION_WEIXIN":
                AppMethodBeat.o(72935);
                return WEIXIN;
            default:
                AppMethodBeat.o(72935);
                return "";
        }
    }
}
