/*
 * Holds one bank-card OCR result and passes it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor move only six string fields, in the same fixed
 * order, and CREATOR rebuilds an instance through that constructor. reset nulls every field so one
 * instance can be reused between scans, and toString gives a one-line dump for logs.
 */
package com.tencent.cloud.huiyansdkocr.net;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 银行卡ocr结果 Parcelable
 */
public class EXBankCardResult implements Parcelable {
    public String ocrId;
    public String bankcardNo;
    public String sign;
    public String bankcardValidDate;
    public String orderNo;
    public String warningMsg;
    public String warningCode;
    /**
     * Held in memory as a Bitmap and not written to the parcel, so it is null on the receiving
     * side after a round trip through CREATOR.
     */
    public Bitmap bankcardNoPhoto;
    public String bankcardFullPhoto;
    public String multiWarningCode;
    public String multiWarningMsg;
    public String clarity;

    public EXBankCardResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names and reordering either side alone would shift every value into the wrong field.
     * sign, both photo fields, the multi-warning fields and clarity are not read here and stay
     * null.
     */
    private EXBankCardResult(Parcel in) {
        AppMethodBeat.i(43389);
        ocrId = in.readString();
        bankcardNo = in.readString();
        bankcardValidDate = in.readString();
        orderNo = in.readString();
        warningMsg = in.readString();
        warningCode = in.readString();
        AppMethodBeat.o(43389);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(43396);
        dest.writeString(ocrId);
        dest.writeString(bankcardNo);
        dest.writeString(bankcardValidDate);
        dest.writeString(orderNo);
        dest.writeString(warningMsg);
        dest.writeString(warningCode);
        AppMethodBeat.o(43396);
    }

    public void reset() {
        ocrId = null;
        bankcardNo = null;
        sign = null;
        bankcardValidDate = null;
        orderNo = null;
        warningMsg = null;
        warningCode = null;
        bankcardNoPhoto = null;
        bankcardFullPhoto = null;
        multiWarningCode = null;
        multiWarningMsg = null;
        clarity = null;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(43385);
        // Leaves out the photo, multi-warning and clarity fields.
        String s = "EXBankCardResult{" +
                "ocrId='" + ocrId + '\'' +
                ", bankcardNo='" + bankcardNo + '\'' +
                ", sign='" + sign + '\'' +
                ", bankcardValidDate='" + bankcardValidDate + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", warningMsg='" + warningMsg + '\'' +
                ", warningCode='" + warningCode + '\'' +
                '}';
        AppMethodBeat.o(43385);
        return s;
    }

    public static final Creator<EXBankCardResult> CREATOR;

    static {
        AppMethodBeat.i(43404);
        CREATOR = new Creator<EXBankCardResult>() {
            @Override
            public EXBankCardResult createFromParcel(Parcel in) {
                AppMethodBeat.i(43373);
                EXBankCardResult result = new EXBankCardResult(in);
                AppMethodBeat.o(43373);
                return result;
            }

            @Override
            public EXBankCardResult[] newArray(int size) {
                return new EXBankCardResult[size];
            }
        };
        AppMethodBeat.o(43404);
    }
}
