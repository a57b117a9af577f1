/*
 * Serializable record of one upload's outcome: business type, success flag and message, date, file
 * type, supplier and a period value.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

public class MediaUploadMonitor implements Serializable {
    public String businessType;
    public boolean uploadResult;
    public String uploadResultInfo;
    public long uploadDate;
    public int fileType;
    public String supplier;
    public long period;
}
