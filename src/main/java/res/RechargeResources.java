/*
 * Groups the recharge dialog's layout, view, string and color ids under nested classes.
 */
package res;

/**
 * Resource ids of the recharge dialog.
 */
public final class RechargeResources {

    /**
     * Only callable inside this class; the ids are read as static fields.
     */
    private RechargeResources() {
    }

    /**
     * R here is this package's own R, since no other R is imported.
     */
    public static final class RechargeLayout {
        public static final int dialog_recharge = R.layout.dialog_recharge;
    }

    public static final class RechargeId {
        public static final int iv_close = R.id.iv_close;
        public static final int rv_recharge_list = R.id.rv_recharge_list;
        public static final int tv_pay = R.id.tv_pay;
        public static final int tv_tip = R.id.tv_tip;
        public static final int rv_pay_channel = R.id.rv_pay_channel;
        public static final int tv_sla = R.id.tv_sla;
        public static final int rv_reminder = R.id.rv_reminder;
    }

    /**
     * String resource ids, not text; resolve them with getString before showing.
     */
    public static final class RechargeString {
        public static final int recharge_dialog_message = R.string.recharge_dialog_message;
        public static final int recharge_dialog_confirm = R.string.recharge_dialog_confirm;
        public static final int sla_prefix = R.string.sla_prefix;
        public static final int recharge_submitted = R.string.recharge_submitted;
    }

    /**
     * A color resource id, not a color value.
     */
    public static final class RechargeColor {
        public static final int sla_link = R.color.sla_link;
    }
}
