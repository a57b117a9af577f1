/*
 * Carries one record of a trace id, remark, log date, file path and business type, kept in memory
 * and serialized through Gson by the preference-backed store beside it.
 */
package com.dianping.logan.sp;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.LoganBusinessType;

import java.io.Serializable;

public class CompensateEntity implements Serializable {

    public String traceId;
    public String remark;

    public String logDate;
    public String path;

    /**
     * The constructor overwrites this default with whatever is passed, null included.
     */
    public LoganBusinessType businessType = LoganBusinessType.CLIENT_LOG;

    public CompensateEntity(String traceId, String remark, String logDate, String path, LoganBusinessType businessType) {
        this.remark = remark;
        this.traceId = traceId;
        this.logDate = logDate;
        this.path = path;
        this.businessType = businessType;
    }

    /**
     * The three string fields are quoted but path and businessType print bare, so a null path
     * shows as an unquoted null.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(54838);
        String str = "CompensateEntity{" +
                "traceId='" + traceId + '\'' +
                ", remark='" + remark + '\'' +
                ", logDate='" + logDate + '\'' +
                ", path=" + path +
                ", businessType=" + businessType +
                '}';
        AppMethodBeat.o(54838);
        return str;
    }
}
