/*
 * Checked exception that carries an int error code, the business type and a message, all set
 * through its single constructor.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

public class UploadException extends Exception implements Serializable, Runnable {

    /**
     * These codes reuse 101 to 104, the same numbers as UploadResult's failure codes but with
     * other meanings, so do not mix the two sets.
     */
    public static final int FILE_EMPTY = 101;
    public static final int QINIUFAILED = 102;
    public static final int TENCETNTFAILED = 103;
    public static final int BXNETFAILED = 104;

    /**
     * 错误码
     */
    public int errCode;

    /**
     * 业务类型
     */
    public String businessType;

    /**
     * 错误信息
     */
    public String errMsg;

    /**
     * No message is passed to Exception, so getMessage() returns null; read errMsg instead.
     */
    public UploadException(String businessType, int errCode, String errMsg) {
        this.errCode = errCode;
        this.businessType = businessType;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {

    }
}
