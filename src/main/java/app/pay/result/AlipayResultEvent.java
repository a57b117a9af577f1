package app.pay.result;

/** Posted on EventBus when Alipay returns to the app through its scheme (status 1: paid). */
public class AlipayResultEvent {
    public int status;
    public String errorMessage;
}
