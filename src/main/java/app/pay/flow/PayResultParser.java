/*
 * Reads the "pay_result" string from an Intent's extras and tests it against "success", "fail" and
 * "cancel". getPayResult returns "" when the intent, its extras or the key is missing, and none of
 * the three tests matches that. TextUtils.equals accepts null, so each test returns false instead
 * of throwing.
 */
package app.pay.flow;

import android.content.Intent;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PayResultParser {

    public static String getPayResult(Intent data) {
        AppMethodBeat.i(73123);
        if (data == null || data.getExtras() == null) {
            AppMethodBeat.o(73123);
            return "";
        }
        String string = data.getExtras().getString("pay_result", "");
        AppMethodBeat.o(73123);
        return string;
    }

    public static boolean isSuccess(String payResult) {
        AppMethodBeat.i(73127);
        boolean equals = TextUtils.equals(payResult, "success");
        AppMethodBeat.o(73127);
        return equals;
    }

    public static boolean isFail(String payResult) {
        AppMethodBeat.i(73131);
        boolean equals = TextUtils.equals(payResult, "fail");
        AppMethodBeat.o(73131);
        return equals;
    }

    public static boolean isCancel(String payResult) {
        AppMethodBeat.i(73134);
        boolean equals = TextUtils.equals(payResult, "cancel");
        AppMethodBeat.o(73134);
        return equals;
    }
}
