/*
 * Serializable bean for one driver-licence recognition result, with the common retry, code and msg
 * fields beside the licence fields. reset prepares the object for reuse and toString gives a
 * labelled single-line dump for logs.
 */
package com.tencent.cloud.huiyansdkocr.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ResultOfDriverLicense implements Serializable {
// ocrId:唯一标识号
//orderNo:本次业务流程的唯一标识
//name:姓名
//sex:性别
//nationality:国籍
//birth:出生日期
//address:住址
//fetchDate:领证日期
//driveClass:驾驶证准驾车型
//validDateFrom:有效期限开始时间
//validDateTo:有效期限结束时间
//licenseStamp:电子验证码
//licenseNo:证号
//sign:签名

    public String ocrId;
    public String orderNo;
    public String name;
    public String sex;
    public String nationality;
    public String birth;
    public String address;
    public String fetchDate;
    public String driveClass;
    public String validDateFrom;
    public String validDateTo;
    public String licenseStamp;
    public String licenseNo;
    /**
     * imageSrc is not in the field list above and does not appear in toString.
     */
    public String imageSrc;

    /* 公共部分的返回字段 */
    public String retry; //是否允许重拍

    public String code;  // 业务返回码

    public String msg; // 返回码描述
    public String sign;


    /**
     * Clears the licence fields and retry but leaves sign, code and msg untouched, so after reuse
     * a check of code still sees the previous value until it is assigned again.
     */
    public void reset() {
        ocrId = null;
        orderNo = null;
        name = null;
        sex = null;
        retry = null;
        nationality = null;
        birth = null;
        address = null;
        fetchDate = null;
        driveClass = null;
        validDateFrom = null;
        validDateTo = null;
        licenseStamp = null;
        licenseNo = null;
        imageSrc = null;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(43959);
        // The output omits imageSrc, retry, code and msg.
        final StringBuffer sb = new StringBuffer("ResultOfDriverLicense{");
        sb.append("ocrId='").append(ocrId).append('\'');
        sb.append("sign='").append(sign).append('\'');
        sb.append(", orderNo='").append(orderNo).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", sex='").append(sex).append('\'');
        sb.append(", nationality='").append(nationality).append('\'');
        sb.append(", birth='").append(birth).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", fetchDate='").append(fetchDate).append('\'');
        sb.append(", driveClass='").append(driveClass).append('\'');
        sb.append(", validDateFrom='").append(validDateFrom).append('\'');
        sb.append(", validDateTo='").append(validDateTo).append('\'');
        sb.append(", licenseStamp='").append(licenseStamp).append('\'');
        sb.append(", licenseNo='").append(licenseNo).append('\'');
        sb.append('}');
        String s = sb.toString();
        AppMethodBeat.o(43959);
        return s;
    }


}
