/*
 * No-op PayCallback, so a subclass overrides only the outcomes it needs.
 */
package app.pay.callback;

public class PayCallbackAdapter implements PayCallback{

    @Override
    public void onSuccess() {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onCancel() {

    }
}
