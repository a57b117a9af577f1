/*
 * Receives the outcome that PayFlow.startPay reports after polling a payment.
 */
package app.pay.callback;

public interface PayCallback {

    void onSuccess();

    void onTimeout();

    void onCancel();
}
