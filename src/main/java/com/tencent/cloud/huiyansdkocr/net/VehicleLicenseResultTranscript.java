/*
 * Serializable bean for the extra field group of a vehicle-licence result, the nine fields listed
 * above, with orderNo, ocrId, side marker, sign, retry, image and a warning flag. The constructor
 * sets hasWarning to false, reset nulls most string fields, and toString prints every field on one
 * line.
 */
package com.tencent.cloud.huiyansdkocr.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 行驶证识别结果字段:
 *     authorizedCarryCapacity	准乘人数
 *     authorizedLoadQuality	准载质量
 *     fileNumber	档案编号
 *     total	总质量
 *     inspectionRecord	检验记录
 *     externalDimensions	外廓尺寸
 *     totalQuasiTractionMass	准牵引总质量
 *     curbWeright	整备质量
 *     licensePlateNum	号牌识别号
 */
public class VehicleLicenseResultTranscript implements Serializable {


    public String orderNo;

    public String ocrId;

    /**
     * Held as strings, counts and masses included, so any arithmetic on them needs parsing first.
     */
    public String authorizedCarryCapacity;

    public String authorizedLoadQuality;

    public String fileNumber;

    public String total;

    public String inspectionRecord;

    public String externalDimensions;

    public String totalQuasiTractionMass;

    public String curbWeright;

    public String licensePlateNum;

    public String retry;

    //行驶证用于区分正反面
    public String vehicleLicenseSide;
    public String sign;
    //行驶证图片
    public String imageSrc;

    //是否有警告
    public boolean hasWarning;


    public VehicleLicenseResultTranscript() {
        hasWarning = false;
    }

    /**
     * Leaves sign and hasWarning unchanged while nulling the other fields.
     */
    public void reset() {
        orderNo = null;
        ocrId = null;
        vehicleLicenseSide = null;
        authorizedCarryCapacity = null;
        authorizedLoadQuality = null;
        fileNumber = null;
        total = null;
        inspectionRecord = null;
        externalDimensions = null;
        totalQuasiTractionMass = null;
        curbWeright = null;
        licensePlateNum = null;
        retry = null;
        imageSrc = null;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(44078);
        // Output order differs from declaration order: the identifiers, warning flag, side, sign,
        // retry and image come before the nine licence fields.
        final StringBuffer sb = new StringBuffer("VehicleLicenseResultTranscript{");
        sb.append("orderNo='").append(orderNo).append('\'');
        sb.append(", ocrId='").append(ocrId).append('\'');
        sb.append(", hasWarning=").append(hasWarning);
        sb.append(", vehicleLicenseSide='").append(vehicleLicenseSide).append('\'');
        sb.append(", sign='").append(sign).append('\'');
        sb.append(", retry='").append(retry).append('\'');
        sb.append(", imageSrc='").append(imageSrc).append('\'');
        sb.append(", authorizedCarryCapacity='").append(authorizedCarryCapacity).append('\'');
        sb.append(", authorizedLoadQuality='").append(authorizedLoadQuality).append('\'');
        sb.append(", fileNumber='").append(fileNumber).append('\'');
        sb.append(", total='").append(total).append('\'');
        sb.append(", inspectionRecord='").append(inspectionRecord).append('\'');
        sb.append(", externalDimensions='").append(externalDimensions).append('\'');
        sb.append(", totalQuasiTractionMass='").append(totalQuasiTractionMass).append('\'');
        sb.append(", curbWeright='").append(curbWeright).append('\'');
        sb.append(", licensePlateNum='").append(licensePlateNum).append('\'');
        sb.append('}');
        String s = sb.toString();
        AppMethodBeat.o(44078);
        return s;
    }
}
