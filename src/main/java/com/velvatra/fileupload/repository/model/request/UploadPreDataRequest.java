/*
 * Request parameters built around a business type and file type, which the constructor sets; the
 * suffix list, audio clip start and length (as strings), page id and scene are assigned afterwards
 * as public fields.
 */
package com.velvatra.fileupload.repository.model.request;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class UploadPreDataRequest implements Serializable {
    /**
     * 文件上传业务type
     */
    public String businessType;

    /**
     * 可选后缀,例如 jpeg,png,jpg 等
     */
    @Nullable
    public List<String> suffixList;

    /**
     * 文件类型
     */
    public int fileType;

    /**
     * 音频截取起始点
     */
    public String seekStart;

    /**
     * 音频截取时长
     */
    public String duration;

    /**
     * 页面标识，可不传
     */
    @Nullable
    public String pageId;

    /**
     * 场景标识
     */
    public String scene;

    /**
     * suffixList, seekStart, duration, pageId and scene stay null until assigned.
     */
    public UploadPreDataRequest(String businessType, int fileType) {
        this.businessType = businessType;
        this.fileType = fileType;
    }
}
