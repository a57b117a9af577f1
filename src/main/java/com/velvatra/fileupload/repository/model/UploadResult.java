/*
 * Describes one file upload: flags for a pre-check error, success, in progress and failure, local
 * and remote locations, size and media metadata, and the returned file key. Identity is fileKey
 * alone: equals and hashCode both use only that field, so two results with the same key count as
 * one entry in sets and maps even if every other field differs. toString, equals and hashCode each
 * wrap their work in paired AppMethodBeat calls that share one id.
 */
package com.velvatra.fileupload.repository.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 上传结果
 */
public class UploadResult implements Serializable {

    /**
     * Values for failureCode; the same numbers appear in UploadException with other meanings.
     */
    public static final int FAILURE_FILEPATHEMPTY = 101;//输入文件路径为空
    public static final int FAILURE_FILENOTEXIST = 102;//输入文件不存在
    public static final int FAILURE_FILENOTCANREAD = 103;//输入文件不可读
    public static final int FAILURE_FILESIZEZERO = 104;//输入文件大小为0

    /**
     * 上传是否发生错误，true 表示异常不需要走上传流程，发生上传的前置条件，上传错误
     * false 表示正常，正常需要走上传流程
     */
    public boolean uploadBeforeError = false;

    /**
     * 是否上传成功，true表示上传成功 ，false表示上传失败
     */
    public boolean isSuccess;

    /**
     * 上传结果记录
     */
    private UploadRecordModel uploadRecordModel;

    public UploadRecordModel getUploadRecordModel() {
        return uploadRecordModel;
    }

    public void setUploadRecordModel(UploadRecordModel uploadRecordModel) {
        this.uploadRecordModel = uploadRecordModel;
    }

    /**
     * 上传源文件地址
     */
    public String uri2String;

    /**
     * 上传结果文件地址
     */
    public String url = "";

    /**
     * 错误码
     */
    public int failureCode;

    /**
     * 文件扩展信息
     */
    public String extJson;

    /**
     * 服务域名
     */
    public String host;

    /**
     * 服务商
     */
    public String supplier;

    /**
     * 上传的文件的本地地址
     */
    public String localPath = "";

    /**
     * 上传的文件大小
     */
    public long size;

    /**
     * 上传的媒体文件的时长
     */
    public long duration;

    /**
     * String duration kept beside the long duration field; nothing in this class keeps the two in
     * step.
     */
    public String audioVideoDuration;

    /**
     * 服务器上该文件的大小
     */
    public String remoteFileSize;

    /**
     * 视频时长
     */
    public String videoDuration;

    /**
     * 上传失败消息
     */
    public String failureMessage = "";

    /**
     * 上传的百分比
     */
    public double percent = 0;

    /**
     * 上传文件的唯一id
     */
    public String fileKey = "";
    public String tokenJson;
    public int width;
    public int height;
    public int rotation;
    public String persistentId;
    public long uploadDate;
    public String businessType;
    public int fileType;
    /**
     * 是否正在上传
     */
    public boolean isUploading;
    /**
     * 上传是否失败
     */
    public boolean isUploadFailed;

    @Override
    public String toString() {
        AppMethodBeat.i(62953);
        // Leaves out uri2String, failureCode, host, extJson, tokenJson, the upload record, the
        // other duration fields and the isUploading and isUploadFailed flags.
        String s = "UploadResult{" +
                "isSuccess=" + isSuccess +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", failureMessage='" + failureMessage + '\'' +
                ", percent=" + percent +
                ", fileKey='" + fileKey + '\'' +
                ", uploadBeforeError=" + uploadBeforeError +
                ", width=" + width +
                ", height=" + height +
                ", rotation='" + rotation + '\'' +
                ", persistentId='" + persistentId + '\'' +
                ", supplier='" + supplier + '\'' +
                ", uploadDate=" + uploadDate +
                ", businessType='" + businessType + '\'' +
                ", fileType=" + fileType +
                '}';
        AppMethodBeat.o(62953);
        return s;
    }

    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(62957);
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(obj instanceof UploadResult)) {
            AppMethodBeat.o(62957);
            return false;
        }

        UploadResult uploadResult = (UploadResult) obj;
        // Only fileKey is compared; TextUtils.equals treats two nulls as equal, and fileKey starts
        // as "", so new results with no key set all equal each other.
        boolean equals = TextUtils.equals(fileKey, uploadResult.fileKey);
        AppMethodBeat.o(62957);
        return equals;
    }

    /**
     * Changing fileKey while the object sits in a HashSet or HashMap key changes its hash and
     * makes it unfindable.
     */
    @Override
    public int hashCode() {
        AppMethodBeat.i(62965);
        // Matches equals: a null key gives 1, "" gives 31 + 0 = 31, and "a" gives 31 + 97 = 128.
        int result = fileKey != null ? 31 + fileKey.hashCode() : 1;
        AppMethodBeat.o(62965);
        return result;
    }
}
