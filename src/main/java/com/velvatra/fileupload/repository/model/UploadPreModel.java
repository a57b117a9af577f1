/*
 * Carries upload settings: storage prefix, token, bucket and host, the supplier, business and file
 * type, a list of file info, and Tencent region with temporary credentials and expiry. isQiniu and
 * isTencent choose between supplier branches by exact string match on supplier, each wrapped in
 * paired AppMethodBeat trace calls.
 */
package com.velvatra.fileupload.repository.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class UploadPreModel implements Serializable {

    /**文件前缀信息*/
    @Nullable
    public String prefix;

    /**上传文件SuperBox token*/
    @Nullable
    public String unifyToken;

    /**上传文件SuperBox 存储空间*/
    @Nullable
    public String bucket;

    @Nullable
    public String host;

    /**服务商*/
    @Nullable
    public String supplier;

    /**业务类型*/
    @Nullable
    public String businessType;

    /**文件类型*/
    public int fileType;

    @Nullable
    public List<FileInfo> fileInfo;

    /**
     * 腾讯地域信息
     */
    @Nullable
    public String region;

    /**
     * 腾讯临时密钥 key
     */
    @Nullable
    public String tmpSecretKey;

    /**
     * 腾讯临时密钥 id
     */
    @Nullable
    public String tmpSecretId;

    /**
     * 腾讯临时密钥过期时间
     */
    public long expiredTime;

    public long beginTime;

    @Nullable
    public String tokenJson;

    /**
     * 对应后台云服务厂商：七牛
     */
    public static final String CHANNEL_QINIU = "qiniu";
    /**
     * 对应后台云服务厂商：腾讯
     */
    public static final String CHANNEL_TENCENT = "tencent";

    /**
     * True only when supplier equals "qiniu" exactly; TextUtils.equals accepts null, so a null
     * supplier gives false instead of throwing.
     */
    public boolean isQiniu(){
        // Every i call needs a matching o call with the same id before returning, which is why the
        // result is held in a local first.
        AppMethodBeat.i(63150);
        boolean equals = TextUtils.equals(supplier, CHANNEL_QINIU);
        AppMethodBeat.o(63150);
        return equals;
    }

    /**
     * Same rule as isQiniu against "tencent"; a supplier that matches neither makes both methods
     * false.
     */
    public boolean isTencent() {
        AppMethodBeat.i(63153);
        boolean equals = TextUtils.equals(supplier, CHANNEL_TENCENT);
        AppMethodBeat.o(63153);
        return equals;
    }
}
