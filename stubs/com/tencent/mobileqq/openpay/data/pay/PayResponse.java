// Stand-in for the QQ wallet open-pay SDK's PayResponse (not served by the registry): the result
// fields the app copies into its pay event. Nothing here makes one: QQ wallet never pays in this build.
package com.tencent.mobileqq.openpay.data.pay;

public class PayResponse {
    public int retCode;
    public String retMsg;
    public String apiName;
    public int apiMark;
    public String transactionId;
    public String payTime;
    public String totalFee;
    public String callbackUrl;
    public String spData;
    public String serialNumber;
}
