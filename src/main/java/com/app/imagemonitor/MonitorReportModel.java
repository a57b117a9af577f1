/*
 * Serializable quality report listing the reason codes ImageQualityRule found for one download;
 * the shorter constructor delegates with a fixed message.
 */
package com.app.imagemonitor;

import java.io.Serializable;
import java.util.ArrayList;

public class MonitorReportModel implements Serializable {

    String url;
    int fileType;
    ArrayList<Integer> rules;
    /**
     * ImageMonitor.reportQuality fills this with the download period.
     */
    long downloadDuration;
    String msg;

    public MonitorReportModel(String url,int fileType,ArrayList<Integer> rules, long downloadDuration) {

        this(url, fileType, rules, downloadDuration, "");
    }

    public MonitorReportModel(String url, int fileType, ArrayList<Integer> rules, long downloadDuration, String msg) {
        this.url = url;
        this.fileType = fileType;
        this.rules = rules;
        this.downloadDuration = downloadDuration;
        this.msg = msg;
    }

}
