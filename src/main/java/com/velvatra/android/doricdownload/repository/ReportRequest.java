/*
 * Serializable report payload holding a component key, version, status and report type as plain
 * strings.
 */
package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;

public class ReportRequest implements Serializable {

    public String compentKey;
    public String version;
    public String status;
    public String reportType;
}
