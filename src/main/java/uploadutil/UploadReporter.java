package uploadutil;

import android.text.TextUtils;

import com.velvatra.fileupload.repository.model.UploadResult;

import java.io.File;
import java.util.UUID;

import errorreport.ErrorReporter;

/**
 * Helpers of the file upload: local file checks, object keys per file type, suffixes, and the
 * error reports of a failed upload (module "Upload", action the business type).
 */
public class UploadReporter {

    /**
     * Progress is posted to the main thread like every other upload event.
     */
    public static boolean isSync() {
        return false;
    }

    /** Whether the file at path can be uploaded (checkFile finds nothing wrong). */
    public static boolean isValidPath(String path) {
        return checkFile(path) == 0;
    }

    /**
     * 0 when the file can be uploaded, else one of UploadResult's FAILURE_ codes.
     */
    public static int checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return UploadResult.FAILURE_FILEPATHEMPTY;
        }
        File file = new File(path);
        if (!file.exists()) {
            return UploadResult.FAILURE_FILENOTEXIST;
        }
        if (!file.canRead()) {
            return UploadResult.FAILURE_FILENOTCANREAD;
        }
        if (file.length() == 0) {
            return UploadResult.FAILURE_FILESIZEZERO;
        }
        return 0;
    }

    public static String describeFailureCode(int failureCode) {
        switch (failureCode) {
            case UploadResult.FAILURE_FILEPATHEMPTY:
                return "文件路径为空";
            case UploadResult.FAILURE_FILENOTEXIST:
                return "文件不存在";
            case UploadResult.FAILURE_FILENOTCANREAD:
                return "文件不可读";
            case UploadResult.FAILURE_FILESIZEZERO:
                return "文件大小为0";
            default:
                return "错误码" + failureCode;
        }
    }

    /**
     * The default suffix of a file type (1 image, 2 audio, 3 video, 4 text); other types get
     * the given fallback.
     */
    public static String getSuffix(int fileType, String fallback) {
        switch (fileType) {
            case 1:
                return ".jpg";
            case 2:
                return ".aac";
            case 3:
                return ".mp4";
            case 4:
                return ".txt";
            default:
                return fallback;
        }
    }

    public static String imageFileKey(String prefix, String suffix) {
        return fileKey(prefix, "image/", suffix);
    }

    public static String audioFileKey(String prefix, String suffix) {
        return fileKey(prefix, "audio/", suffix);
    }

    public static String videoFileKey(String prefix, String suffix) {
        return fileKey(prefix, "video/", suffix);
    }

    public static String textFileKey(String prefix, String suffix) {
        return fileKey(prefix, "text/", suffix);
    }

    /** prefix + type folder + random name + suffix, e.g. "app/image/3f2a...e1.jpg". */
    private static String fileKey(String prefix, String folder, String suffix) {
        return (prefix == null ? "" : prefix) + folder + UUID.randomUUID().toString().replace("-", "")
                + (suffix == null ? "" : suffix);
    }

    public static void reportError(String businessType, String title, String detail) {
        ErrorReporter.report(new ErrorReporter.Builder(title).setModule("Upload").setAction(businessType).setDetail(detail), false);
    }

    public static void reportFailure(String businessType, String title, String detail) {
        reportError(businessType, title, detail);
    }

    public static void reportFileUnavailable(String businessType, String title, String detail) {
        reportError(businessType, title, detail);
    }

    public static void reportQiniuFailure(String businessType, String title, String detail) {
        reportError(businessType, title, detail);
    }

    public static void reportTencentFailure(String businessType, String title, String detail) {
        reportError(businessType, title, detail);
    }
}
