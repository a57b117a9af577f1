/*
 * Serializable timing report for one download, built by ImageMonitor.reportPeriod and batched by
 * MonitorReporter. code is 8000 for success or -1 for failure, and connectionType is 8 for https
 * or 0.
 */
package com.app.imagemonitor;

import java.io.Serializable;

public class MonitorPeriodReportModel implements Serializable {

    String url;
    int fileType;
    long period;
    int connectionType;
    int code;
    long date;
    long responseByte;

    public MonitorPeriodReportModel(String url, int fileType, long period,int connectionType, int code, long date,long responseByte){

        this.url = url;
        this.fileType = fileType;
        this.period = period;
        this.connectionType = connectionType;
        this.code = code;
        this.date = date;
        this.responseByte = responseByte;

    }


}
