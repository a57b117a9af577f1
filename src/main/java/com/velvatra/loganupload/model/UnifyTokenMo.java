/*
 * Serializable holder for upload settings (business type, file type, prefix, token, host); EMPTY
 * is one shared instance whose fields keep their defaults.
 */
package com.velvatra.loganupload.model;

import java.io.Serializable;

public class UnifyTokenMo implements Serializable {
    public static final UnifyTokenMo EMPTY=new UnifyTokenMo();
    public String businessType;
    public int fileType;
    /**
     * 上传文件时的前缀
     */
    public String prefix;
    /**
     * 上传文件的token，与File相匹配
     */
    public String unifyToken;
    /**
     * 上传文件的域名
     */
    public String host;
}
