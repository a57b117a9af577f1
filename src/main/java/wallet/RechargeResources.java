/*
 * Re-exports two price format strings, the cancel view id and the QQ-not-installed dialog layout
 * from the wallet module's R. They sit in nested classes named after R's own groups.
 */
package wallet;

import com.bx.wallet.R;

/**
 * The wallet resources the recharge code names through this holder.
 */
public class RechargeResources {
    public static class string {
        public static final int recharge_price_format = R.string.recharge_price_format;
        public static final int recharge_show_price_format = R.string.recharge_show_price_format;
    }

    public static class id {
        public static final int cancel = R.id.cancel;
    }

    public static class layout {
        public static final int dialog_qq_not_installed = R.layout.dialog_qq_not_installed;
    }
}
