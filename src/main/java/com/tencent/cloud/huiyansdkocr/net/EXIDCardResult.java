/*
 * Carries the result of one ID-card OCR pass, covering the front side, the back side or both as
 * chosen by type, and passes it between Android components as a Parcelable. writeToParcel writes
 * type and then nineteen strings, and the private constructor, reached through CREATOR, reads them
 * back in the same order. getText builds a labelled multi-line summary of only the fields that
 * match the current type, while toString dumps the person, validity and warning fields whatever
 * the type is. reset clears the strings for reuse but leaves type as it was.
 */
package com.tencent.cloud.huiyansdkocr.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 身份证 OCR 结果
 */
public class EXIDCardResult implements Parcelable {
    /**
     * 0 - 正反面
     * 1 - 正面
     * 2 - 反面
     */
    public int type;
    public String cardNum;
    public String birth;
    public String name;
    public String sex;
    public String address;
    public String nation;
    public String frontFullImageSrc;
    public String office;
    public String validDate;
    public String backFullImageSrc;
    public String sign;
    public String orderNo;
    public String ocrId;
    public String frontCrop;
    public String backCrop;
    /**
     * frontWarning and backWarning are not parceled, so they come back null after a round trip
     * through CREATOR.
     */
    public String frontWarning;
    public String backWarning;
    public String frontMultiWarning;
    public String backMultiWarning;
    public String frontClarity;
    public String backClarity;

    public EXIDCardResult() {
    }

    private EXIDCardResult(Parcel in) {
        AppMethodBeat.i(43499);
        // type is read first as an int because writeToParcel writes it first; every later read is
        // a string and must match the write order one for one.
        type = in.readInt();
        cardNum = in.readString();
        birth = in.readString();
        name = in.readString();
        sex = in.readString();
        address = in.readString();
        nation = in.readString();
        frontFullImageSrc = in.readString();
        office = in.readString();
        validDate = in.readString();
        backFullImageSrc = in.readString();
        sign = in.readString();
        orderNo = in.readString();
        ocrId = in.readString();
        // 与 writeToParcel 的写入顺序一致
        frontMultiWarning = in.readString();
        backMultiWarning = in.readString();
        frontClarity = in.readString();
        backClarity = in.readString();
        frontCrop = in.readString();
        backCrop = in.readString();
        AppMethodBeat.o(43499);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(43509);
        // Any field added to the class must be written here and read in the private constructor at
        // the same position, or every later field is shifted.
        dest.writeInt(type);
        dest.writeString(cardNum);
        dest.writeString(birth);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(address);
        dest.writeString(nation);
        dest.writeString(frontFullImageSrc);
        dest.writeString(office);
        dest.writeString(validDate);
        dest.writeString(backFullImageSrc);
        dest.writeString(sign);
        dest.writeString(orderNo);
        dest.writeString(ocrId);
        dest.writeString(frontMultiWarning);
        dest.writeString(backMultiWarning);
        dest.writeString(frontClarity);
        dest.writeString(backClarity);
        dest.writeString(frontCrop);
        dest.writeString(backCrop);
        AppMethodBeat.o(43509);
    }

    /**
     * Chooses fields by type: 1 gives the front-side fields, 2 the back-side fields and 0 both
     * sets, while any other value returns the empty string. For example, type 2 yields lines for
     * office, validDate, sign, orderNo, ocrId and the back-side warning, multi-warning, clarity
     * and crop fields, with no name or number. Null fields print as the text "null".
     */
    public String getText() {
        AppMethodBeat.i(43480);
        String str = "";
        if (type == 1) {
            str += "\nname:" + name;
            str += "\nnumber:" + cardNum;
            str += "\nsex:" + sex;
            str += "\nnation:" + nation;
            str += "\naddress:" + address;
            str += "\nsign" + sign;
            str += "\norderNo" + orderNo;
            str += "\nocrId" + ocrId;
            str += "\nfrontWarning" + frontWarning;
            str += "\nfrontMultiWarning" + frontMultiWarning;
            str += "\nfrontClarity" + frontClarity;
            str += "\nfrontCrop" + frontCrop;
        } else if (type == 2) {
            str += "\noffice:" + office;
            str += "\nValDate:" + validDate;
            str += "\nsign:" + sign;
            str += "\norderNo" + orderNo;
            str += "\nocrId" + ocrId;
            str += "\nbackWarning" + backWarning;
            str += "\nbackMultiWarning" + backMultiWarning;
            str += "\nbackClarity" + backClarity;
            str += "\nbackCrop" + backCrop;
        } else if (type == 0) {
            str += "\nname:" + name;
            str += "\nnumber:" + cardNum;
            str += "\nsex:" + sex;
            str += "\nnation:" + nation;
            str += "\naddress:" + address;
            str += "\nsign" + sign;
            str += "\noffice:" + office;
            str += "\nValDate:" + validDate;
            str += "\norderNo" + orderNo;
            str += "\nocrId" + ocrId;
            str += "\nfrontWarning" + frontWarning;
            str += "\nbackWarning" + backWarning;
            str += "\nfrontMultiWarning" + frontMultiWarning;
            str += "\nbackMultiWarning" + backMultiWarning;
            str += "\nfrontClarity" + frontClarity;
            str += "\nbackClarity" + backClarity;
            str += "\nfrontCrop" + frontCrop;
            str += "\nbackCrop" + backCrop;
        }
        AppMethodBeat.o(43480);
        return str;
    }

    /**
     * Does not touch type, so a reused instance keeps its last side setting until the caller
     * assigns a new one.
     */
    public void reset() {
        cardNum = null;
        name = null;
        sex = null;
        address = null;
        nation = null;
        birth = null;
        office = null;
        validDate = null;
        frontFullImageSrc = null;
        backFullImageSrc = null;
        sign = null;
        orderNo = null;
        ocrId = null;
        frontCrop = null;
        backCrop = null;
        frontWarning = null;
        backWarning = null;
        frontMultiWarning = null;
        backMultiWarning = null;
        frontClarity = null;
        backClarity = null;
        frontCrop = null;
        backCrop = null;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(43526);
        // Joins values with tabs and newlines and no labels, so a reader must know each value's
        // position; type, ocrId and the two full image fields are not included.
        String s = name + '\t' + sex + '\t' + nation +
                '\t' + birth + '\n' + address + '\t' + cardNum +
                '\n' + office + '\t' + validDate + '\n' + sign + '\n'
                + orderNo + '\n' + frontWarning + '\n' + backWarning + '\n' +
                frontMultiWarning + '\n' + backMultiWarning + '\n' + frontClarity + '\n' + backClarity +
                '\n' + frontCrop + '\n' + backCrop;
        AppMethodBeat.o(43526);
        return s;
    }

    public static final Creator<EXIDCardResult> CREATOR;

    static {
        AppMethodBeat.i(43530);
        CREATOR = new Creator<EXIDCardResult>() {
            @Override
            public EXIDCardResult createFromParcel(Parcel in) {
                AppMethodBeat.i(43409);
                EXIDCardResult result = new EXIDCardResult(in);
                AppMethodBeat.o(43409);
                return result;
            }

            @Override
            public EXIDCardResult[] newArray(int size) {
                return new EXIDCardResult[size];
            }
        };
        AppMethodBeat.o(43530);
    }

}
