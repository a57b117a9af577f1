// Stand-in for the Tencent Cloud face verification SDK (com.tencent.cloud.huiyansdkface, not served
// by any registry). It answers as a phone without that service: initSdk always reports a failed
// login with code "-1", so no face check starts and nothing passes.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Both calls ignore their context and data and call the listener on the caller's thread before
 * they return, where the real SDK answers only after a network login. A null listener means
 * nothing happens, and onLoginSuccess is never called here.
 */
public class WbCloudFaceVerifySdk {
    public static final String INPUT_DATA = "inputData";
    public static final String VIDEO_UPLOAD = "videoUpload";
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, LoginListener listener) {
        if (listener != null) {
            listener.onLoginFailed("-1", "face verification is not available on this device");
        }
    }

    public void startWbFaceVerifySdk(Context context, ResultListener listener) {
        if (listener != null) {
            listener.onFinish(false, "-1", "face verification is not available on this device");
        }
    }

    public enum Mode {
        GRADE, ACT, NUM, REFLECTION
    }

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailed(String code, String desc);
    }

    public interface ResultListener {
        void onFinish(boolean success, String code, String desc);
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign, Mode verifyMode,
                         String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
