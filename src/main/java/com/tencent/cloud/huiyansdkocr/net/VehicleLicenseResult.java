/*
 * Serializable bean for a vehicle-licence result that combines the main-page fields with the nine
 * extra fields of the second block, plus retry and the common code and msg fields.
 * VehicleLicenseResultOriginal holds the first field group and VehicleLicenseResultTranscript the
 * second, while this class holds both together with separate front and back image fields. reset
 * clears the data fields for reuse and toString prints them on one line.
 */
package com.tencent.cloud.huiyansdkocr.net;

import android.os.Parcel;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 行驶证识别结果
 */
public class VehicleLicenseResult implements Serializable {

    /*
    orderNo	本次业务流程的唯一标识
    ocrId	唯一标识号
    plateNo	号牌号码
    vehicleType	车辆类型
    owner	所有人
    address	地址
    useCharacter	使用性质
    model	型号
    vin	车辆识别代码
    engineNo	发动机号码
    registeDate	注册日期
    issueDate	发证日期
    licenseStamp	电子验证码
   */

    public String orderNo;
    public String ocrId;
    public String plateNo;
    public String vehicleType;
    /**
     * Side marker shared with VehicleLicenseResultOriginal and VehicleLicenseResultTranscript; it
     * is not in the field list above.
     */
    public String vehicleLicenseSide;
    public String owner;
    public String address;
    public String useCharacter;
    public String model;
    public String vin;
    public String engineNo;
    public String registeDate;
    public String issueDate;
    public String licenseStamp;
    public String sign;
    /**
     * Front and back images are kept in separate fields here, whereas the Original and Transcript
     * classes each have a single imageSrc.
     */
    public String frontFullImageSrc;
    public String backFullImageSrc;
    public String retry;

    /*authorizedCarryCapacity	准乘人数
    authorizedLoadQuality	准载质量
    fileNumber	档案编号
    total	总质量
    inspectionRecord	检验记录
    externalDimensions	外廓尺寸
    totalQuasiTractionMass	准牵引总质量
    curbWeright	整备质量
    licensePlateNum	号牌识别号*/

    public String authorizedCarryCapacity;
    public String authorizedLoadQuality;
    public String fileNumber;
    public String total;
    public String inspectionRecord;
    public String externalDimensions;
    public String totalQuasiTractionMass;
    public String curbWeright;
    public String licensePlateNum;

    /* 公共部分的返回字段 */
    public String code; // 业务返回码
    public String msg; // 返回码描述


    /**
     * Leaves every field null.
     */
    public VehicleLicenseResult() {
    }

    private VehicleLicenseResult(Parcel in) {
    }

    /**
     * Clears every data field including retry and both images, but not sign, code or msg, which
     * keep the values of the last result.
     */
    public void reset() {
        orderNo = null;
        ocrId = null;
        plateNo = null;
        vehicleType = null;
        owner = null;
        address = null;
        useCharacter = null;
        model = null;
        vin = null;
        engineNo = null;
        registeDate = null;
        issueDate = null;
        licenseStamp = null;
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
        frontFullImageSrc = null;
        backFullImageSrc = null;
        retry = null;
    }


    @Override
    public String toString() {
        AppMethodBeat.i(43999);
        // Prints orderNo through licensePlateNum only; sign, the two image fields, retry, code and
        // msg do not appear, so they have to be inspected directly when debugging.
        final StringBuffer sb = new StringBuffer("VehicleLicenseResult{");
        sb.append("orderNo='").append(orderNo).append('\'');
        sb.append(", ocrId='").append(ocrId).append('\'');
        sb.append(", plateNo='").append(plateNo).append('\'');
        sb.append(", vehicleType='").append(vehicleType).append('\'');
        sb.append(", owner='").append(owner).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", useCharacter='").append(useCharacter).append('\'');
        sb.append(", model='").append(model).append('\'');
        sb.append(", vin='").append(vin).append('\'');
        sb.append(", engineNo='").append(engineNo).append('\'');
        sb.append(", registeDate='").append(registeDate).append('\'');
        sb.append(", issueDate='").append(issueDate).append('\'');
        sb.append(", licenseStamp='").append(licenseStamp).append('\'');
        sb.append(", vehicleLicenseSide='").append(vehicleLicenseSide).append('\'');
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
        AppMethodBeat.o(43999);
        return s;
    }
}
