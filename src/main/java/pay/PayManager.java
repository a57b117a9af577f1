package pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.entity.WxPackage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.callback.PayCallback;
import app.pay.flow.PayFlow;

/**
 * Starts a payment in the pay client of its channel, then lets PayFlow ask the server whether the
 * order was paid. The WeChat channel goes through the WeChat OpenSDK; a channel whose client is
 * not on the phone (or has no prepay data) is answered as cancelled, unpaid.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, PayRequestModel model, PayCallback callback) {
        if (activity == null || model == null || !launch(activity, model)) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        PayFlow.startPay(activity, model, callback);
    }

    private boolean launch(Activity activity, PayRequestModel model) {
        if (TextUtils.equals(model.payChannel, "WEIXIN")) {
            WxPackage prepay = model.weixinPrepay;
            if (prepay == null) {
                return false;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(activity, prepay.appid);
            if (!api.isWXAppInstalled()) {
                return false;
            }
            PayReq req = new PayReq();
            req.appId = prepay.appid;
            req.partnerId = prepay.partnerid;
            req.prepayId = prepay.prepayid;
            req.packageValue = prepay.packageValue;
            req.nonceStr = prepay.noncestr;
            req.timeStamp = prepay.timestamp;
            req.sign = prepay.sign;
            return api.sendReq(req);
        }
        return false;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The QQ wallet SDK is not in this build, so QQ wallet never pays here. */
    public boolean isQQWalletAvailable(Context context, String appId) {
        return false;
    }

    /** Stops a running order query and closes its loading dialog. */
    public void release() {
        PayFlow.reset();
    }

    public void clear() {
        PayFlow.reset();
    }
}
