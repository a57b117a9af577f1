/*
 * Serializable bean holding one bank-card recognition result, the payload type of
 * GetBankCardResultResponse, with retry, code and msg as the common response fields beside the
 * recognition fields.
 */
package com.tencent.cloud.huiyansdkocr.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ResultOfBank implements Serializable {

    public String ocrId;
    public String bankcardNo;
    public String bankcardValidDate;
    public String orderNo;
    public String warning;
    public String warningMsg;
    public String warningCode;
    /**
     * A string here, whereas EXBankCardResult holds bankcardNoPhoto as a Bitmap, so the value
     * needs converting before it can be copied across.
     */
    public String bankcardNoPhoto;
    public String multiWarningCode;
    public String multiWarningMsg;
    public String sign;
    public String clarity;

    /* 公共部分的返回字段 */
    public String retry; //是否允许重拍

    public String code;  // 业务返回码
    public String msg; // 返回码描述

    @Override
    public String toString() {
        AppMethodBeat.i(43937);
        // retry, code and msg are left out of this text, so they must be read directly when
        // checking a failed response.
        String s = "ResultOfBank{" +
                "ocrId='" + ocrId + '\'' +
                ", bankcardNo='" + bankcardNo + '\'' +
                ", bankcardValidDate='" + bankcardValidDate + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", warning='" + warning + '\'' +
                ", warningMsg='" + warningMsg + '\'' +
                ", warningCode='" + warningCode + '\'' +
                ", bankcardNoPhoto='" + bankcardNoPhoto + '\'' +
                ", multiWarningCode='" + multiWarningCode + '\'' +
                ", multiWarningMsg='" + multiWarningMsg + '\'' +
                ", sign='" + sign + '\'' +
                ", clarity='" + clarity + '\'' +
                '}';
        AppMethodBeat.o(43937);
        return s;
    }
}
