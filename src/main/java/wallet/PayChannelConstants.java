package wallet;

/**
 * Names of the QQ wallet channel: QQ's package, the app id given to QQ wallet and the scheme QQ
 * returns to after paying.
 */
public class PayChannelConstants {
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    public static final String QQ_APP_ID = "";
    public static final String QQ_CALLBACK_SCHEME = "qwallet";
}
