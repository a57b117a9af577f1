/*
 * Carries a payment type code and its JSON payload for PayManager.pay.
 */
package app.pay;

public class PayRequest {
    /**
     * Selects the branch in pay: "01", "02" or "04".
     */
    public String type = "01"; // 默认微信支付
    public String data;
}
