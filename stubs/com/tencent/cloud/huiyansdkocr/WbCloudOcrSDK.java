// Stand-in for the Tencent Cloud OCR SDK (com.tencent.cloud.huiyansdkocr, not served by any registry).
// It answers as a phone without that service: init always reports a failed login, so no scan starts
// and no result is ever returned.
package com.tencent.cloud.huiyansdkocr;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;

import java.io.Serializable;

/**
 * Both init and startActivityForOcr call their listener on the caller's thread before they return,
 * and ignore the context, data and mode. Unlike the real SDK, startActivityForOcr opens no scan
 * screen, and getResultReturn gives null.
 */
public class WbCloudOcrSDK {
    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Bundle data, OcrLoginListener listener) {
        if (listener != null) {
            listener.onLoginFailed("-1", "OCR service is not available on this device");
        }
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        if (listener != null) {
            listener.onFinish("-1", "OCR service is not available on this device");
        }
    }

    public EXIDCardResult getResultReturn() {
        return null;
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal, WBOCRSDKTypeFrontSide, WBOCRSDKTypeBackSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String code, String message);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;

        public InputData(String orderNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign) {
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
        }
    }
}
