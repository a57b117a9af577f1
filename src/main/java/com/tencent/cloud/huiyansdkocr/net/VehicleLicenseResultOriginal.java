/*
 * Plain bean, not Serializable, for the main-page fields of a vehicle-licence result, with the
 * side marker, image, sign, retry and a warning flag. The constructor and reset both set
 * hasWarning to false, so a fresh or reused instance starts without a warning, and toString prints
 * every field.
 */
package com.tencent.cloud.huiyansdkocr.net;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 行驶证原始识别结果
 */
public class VehicleLicenseResultOriginal {

    public String orderNo;
    public String ocrId;
    public String plateNo;
    public String vehicleType;

    public String owner;
    public String address;
    public String useCharacter;
    public String model;
    public String vin;
    public String engineNo;
    public String registeDate;
    public String issueDate;
    public String licenseStamp;

    //行驶证用于区分正反面
    public String vehicleLicenseSide;
    public String sign;
    public String retry;
    //行驶证图片
    public String imageSrc;

    //是否有警告
    public boolean hasWarning;

    public VehicleLicenseResultOriginal() {
        hasWarning=false;
    }

    /**
     * Clears every field except sign, which keeps its last value until overwritten.
     */
    public void reset() {
        orderNo = null;
        ocrId = null;
        plateNo = null;
        vehicleType = null;
        vehicleLicenseSide = null;
        owner = null;
        address = null;
        useCharacter = null;
        model = null;
        vin = null;
        engineNo = null;
        registeDate = null;
        issueDate = null;
        licenseStamp = null;
        imageSrc = null;
        retry = null;
        hasWarning=false;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(44038);
        // Unlike VehicleLicenseResult, this output includes sign, retry, imageSrc and the warning
        // flag.
        final StringBuffer sb = new StringBuffer("VehicleLicenseResultOriginal{");
        sb.append("orderNo='").append(orderNo).append('\'');
        sb.append(", ocrId='").append(ocrId).append('\'');
        sb.append(", hasWarning=").append(hasWarning);
        sb.append(", vehicleLicenseSide='").append(vehicleLicenseSide).append('\'');
        sb.append(", imageSrc='").append(imageSrc).append('\'');
        sb.append(", retry='").append(retry).append('\'');
        sb.append(", sign='").append(sign).append('\'');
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
        sb.append('}');
        String s = sb.toString();
        AppMethodBeat.o(44038);
        return s;
    }
}
