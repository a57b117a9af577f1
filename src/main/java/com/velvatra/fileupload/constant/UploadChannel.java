package com.velvatra.fileupload.constant;

/**
 * Storage an upload is sent to: DEFAULT keeps the supplier the token request answered.
 */
public enum UploadChannel {
    DEFAULT,
    QINIU,
    TENCENT
}
