/*
 * Serializable holder whose nested GetBankCardResult sends a bank-card image for recognition.
 * requestExec builds a RequestParam, whose constructor takes orderNo and ocrId from Param's
 * getters, adds device info and the image file, then posts it to the given URL through WeOkHttp.
 * The reply is typed as GetBankCardResultResponse, which wraps a ResultOfBank, and is handed to
 * the supplied callback.
 */
package com.tencent.cloud.huiyansdkocr.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.cloud.huiyansdkface.normal.net.BaseResponse;
import com.tencent.cloud.huiyansdkface.wehttp2.WeOkHttp;
import com.tencent.cloud.huiyansdkface.wehttp2.WeReq;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetCdnInfoResponse implements Serializable {
    public CommonPhoneControlInfo other_phones;
    public SpecialPhoneControlInfo[] special_phones;

    /**
     * 获取银行卡结果
     */
    public static class GetBankCardResult {
        /**
         * 上传银行卡照片并获取识别结果
         */
        public static void requestExec(WeOkHttp wehttp2, String url, File bankcardImage, WeReq.Callback<GetBankCardResultResponse> callback) {
            AppMethodBeat.i(43625);
            RequestParam reqBean = new RequestParam();
            reqBean.deviceInfo = Param.getDeviceInfo();
            reqBean.bankcardImage = bankcardImage;
            wehttp2.post(url).body(reqBean).execute(callback);
            AppMethodBeat.o(43625);
        }

        public static class GetBankCardResultResponse extends BaseResponse<ResultOfBank> {
        }

        public static class RequestParam extends Param {

            //本次业务流程的唯一标识
            public final String orderNo;

            //设备信息
            public String deviceInfo;

            public final String force;

            // OCR 结果 Id
            public final String ocrId;

            //银行卡照片
            public File bankcardImage;

            /**
             * orderNo, force and ocrId are final and fixed here, so an instance keeps the values
             * the getters returned at construction time; a later change to the order or OCR id
             * needs a new RequestParam.
             */
            public RequestParam() {
                AppMethodBeat.i(43610);
                orderNo = getOrderNo();
                force = "0";
                ocrId = getOcrId();
                AppMethodBeat.o(43610);
            }

            @Override
            public String toJson() {
                AppMethodBeat.i(43617);
                Map<String, String> jsonParams = new HashMap<>();
                jsonParams.put("orderNo", orderNo);
                jsonParams.put("deviceInfo", deviceInfo);
                jsonParams.put("ocrId", ocrId);
                jsonParams.put("force", "0");
                JSONObject jsonObject = new JSONObject(jsonParams);
                String s = jsonObject.toString();
                AppMethodBeat.o(43617);
                return s;
            }
        }
    }

}
