/*
 * Serializable wrapper holding a single upload result message string.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

public class UploadRecordModel implements Serializable {
    public String uploadResultInfo;


}
