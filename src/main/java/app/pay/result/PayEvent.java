/*
 * Payment result event that adds a wallet response's fields to the stateCode and errorMsg of
 * PayStatus. The constructors set only the state fields, while copyFrom fills the ten response
 * fields. isCancelled and isFailed read retCode but first rule out stateCode 2, so a successful
 * event is neither; retCode 0 without success is also neither.
 */
package app.pay.result;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class PayEvent extends PayStatus {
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

    public PayEvent() {
    }

    public PayEvent(int stateCode) {
        this.stateCode = stateCode;
    }

    public PayEvent(int stateCode, String errMsg) {
        this.stateCode = stateCode;
        this.errorMsg = errMsg;
    }

    /**
     * response must not be null; an event never copied into keeps retCode 0, which isCancelled and
     * isFailed both reject.
     */
    public void copyFrom(PayResponse response) {
        retCode = response.retCode;
        retMsg = response.retMsg;
        apiName = response.apiName;
        apiMark = response.apiMark;
        transactionId = response.transactionId;
        payTime = response.payTime;
        totalFee = response.totalFee;
        callbackUrl = response.callbackUrl;
        spData = response.spData;
        serialNumber = response.serialNumber;
    }

    /** Cancelled by the user: the wallet answers -2, the code the WeChat result uses for a cancel. */
    public boolean isCancelled() {
        return !isSuccess() && retCode == -2;
    }

    /** Failed: not paid, not cancelled, and the wallet answered a non-zero code. */
    public boolean isFailed() {
        return !isSuccess() && retCode != 0 && retCode != -2;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(72864);
        // Lists the two state fields and then all ten copied fields; string values are quoted, so
        // a null one prints as 'null'.
        String string = "QQWalletPayEvent{, stateCode=" + stateCode + ", errorMsg='" + errorMsg + "', retCode=" + retCode + ", retMsg='" + retMsg + "', apiName='" + apiName + "', apiMark=" + apiMark + ", transactionId='" + transactionId + "', payTime='" + payTime + "', totalFee='" + totalFee + "', callbackUrl='" + callbackUrl + "', spData='" + spData + "', serialNumber='" + serialNumber + "'}";
        AppMethodBeat.o(72864);
        return string;
    }
}
