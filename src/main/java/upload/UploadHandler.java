/*
 * Defines the upload contract for paths, URIs and byte arrays, plus shared helpers that
 * implementations call per item. create picks the concrete handler from the pre-upload model.
 * prepareFileInfo keeps a server-supplied FileInfo or builds one whose key comes from buildFileKey
 * and whose URL is host plus key. verifyFileMd5Async hashes a local file on a background thread
 * and only reports a mismatch.
 */
package upload;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.cos.xml.utils.DigestUtils;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;
import com.velvatra.util.base.thread.ThreadPoolHelper;

import io.reactivex.FlowableEmitter;
import uploadutil.UploadReporter;

import java.util.List;

public interface UploadHandler {
    /**
     * Anything that is neither Qiniu nor Tencent falls back to the Qiniu handler, so this never
     * returns null.
     */
    static UploadHandler create(UploadPreModel preBeanContainer) {
        UploadHandler uploadHandler;
        if (preBeanContainer.isQiniu()) {
            uploadHandler = new QiniuUploadHandler();
        } else if (preBeanContainer.isTencent()) {
            uploadHandler = new TencentUploadHandler();
        } else {
            uploadHandler = new QiniuUploadHandler();
        }
        return uploadHandler;
    }

    default void verifyFileMd5Async(final String fileMd5, final String localPath, final String businessType) {
        // An empty expected MD5 leaves nothing to compare, so no work is scheduled.
        if (TextUtils.isEmpty(fileMd5)) {
            return;
        }
        // The check runs on a single-thread executor from ThreadPoolHelper; the caller never waits
        // for or receives the outcome.
        ThreadPoolHelper.INSTANCE.newSingleThreadExecutor("upload_checkFileMd5_thread").execute(new Runnable() {
            @Override
            public void run() {
                verifyMd5(localPath, fileMd5, businessType);
            }
        });
    }

    /**
     * A mismatch is only reported, not thrown; errors reading or hashing the file are printed and
     * swallowed, so callers get no signal either way.
     */
    static void verifyMd5(String localPath, String fileMd5, String businessType) {
        try {
            String md5 = DigestUtils.getMD5(localPath);
            if (!TextUtils.equals(fileMd5, md5)) {
                UploadReporter.reportError(businessType, "文件损坏", "腾讯云文件上传过程中发生损坏，文件md5值校验失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fileType 1 to 4 select image, audio, video and text keys under the model's prefix; any other
     * type yields an empty key.
     */
    default String buildFileKey(UploadPreModel preBeanContainer, int fileType, String suffix) {
        switch (fileType) {
            case 1:
                return UploadReporter.imageFileKey(preBeanContainer.prefix, suffix);
            case 2:
                return UploadReporter.audioFileKey(preBeanContainer.prefix, suffix);
            case 3:
                return UploadReporter.videoFileKey(preBeanContainer.prefix, suffix);
            case 4:
                return UploadReporter.textFileKey(preBeanContainer.prefix, suffix);
            default:
                return "";
        }
    }

    /**
     * A supplied FileInfo is returned unchanged; otherwise the URL is host and key joined with no
     * separator, so host "H/" with key "K.jpg" gives "H/K.jpg", and an unknown fileType gives a
     * URL equal to host.
     */
    default FileInfo prepareFileInfo(FileInfo fileInfo, UploadPreModel preModel, int fileType, String suffix) {
        if (fileInfo != null) {
            return fileInfo;
        }

        FileInfo newFileInfo = new FileInfo();
        newFileInfo.fileKey = buildFileKey(preModel, fileType, suffix);
        newFileInfo.url = preModel.host + newFileInfo.fileKey;
        newFileInfo.extJson = "";
        return newFileInfo;
    }

    void uploadFiles(String businessType, UploadPreModel container, int fileType, List<String> fileList, UploadCallback callback, FlowableEmitter<UploadResult> resultListeners);

    void uploadBytes(String businessType, UploadPreModel container, int fileType, byte[] buffer, UploadCallback callback, FlowableEmitter<UploadResult> resultListeners);

    /**
     * The default ignores the list, so handlers that don't override it get no per-item mime type
     * or suffix.
     */
    default void setFileExtInfos(List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfoList) {
    }

    void uploadUris(String businessType, UploadPreModel container, int fileType, List<Uri> fileList, UploadCallback callback, FlowableEmitter<UploadResult> resultListeners);
}
