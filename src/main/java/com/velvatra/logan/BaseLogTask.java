/*
 * Base for log tasks that gather files, zip them into one archive under the app's external files
 * directory, upload the archive and then report its file key with request metadata. The
 * constructor reads remark, trace id and business id from the params JSON and fixes the archive
 * path. upload() checks hasLogFiles(), then on a shared single-thread executor deletes any old
 * archive, rebuilds it, uploads it and reports it, deleting the archive again once the report
 * succeeds or errors.
 */
package com.velvatra.logan;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.UploadResultCallback;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * @desc:生成打包文件-- 上传文件
 */
public abstract class BaseLogTask {

    /**
     * Shared by all task instances, so archive builds and upload starts run one at a time in
     * submission order; the upload itself continues on the Rx io scheduler.
     */
    protected static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String remark;
    private String traceId;
    private String businessId;
    protected JSONObject params;
    /**
     * Built once in the constructor, so a zip name of _a.zip gives <external files dir>/_a.zip;
     * tasks with the same zip name share this path.
     */
    private String zipPath;

    public BaseLogTask(JSONObject params) {
        this.params = params;//monitorTime remark traceId businessId
        // The three ids are read once here, so later changes to params do not reach the upload
        // report.
        this.remark = getRemark();
        this.traceId = getTraceId();
        this.businessId = getBusinessId();
        this.zipPath = EnvironmentService.getInstance().getContext().getExternalFilesDir(null) + File.separator + getZipName();
    }

    /**
     * fastjson returns null for an absent key; only a thrown exception, such as from null params,
     * falls back to the empty string.
     */
    protected String getBusinessId() {
        try {
            return params.getString("businessId");
        } catch (Exception e) {
            Log.e("Logan", "businessId null");
        }

        return "";
    }

    /**
     * Same lookup as getBusinessId for the remark key, with the same null and empty fallbacks.
     */
    protected String getRemark() {
        try {
            return params.getString("remark");
        } catch (Exception e) {
            Log.e("Logan", "remark null");
        }

        return "";
    }

    /**
     * Same lookup for the traceId key; the log text in the catch is shared with getRemark.
     */
    protected String getTraceId() {
        try {
            return params.getString("traceId");
        } catch (Exception e) {
            Log.e("Logan", "remark null");
        }

        return "";
    }

    /**
     * Parses monitorTime as a JSON array and takes its first element, so ["a","b"] gives "a"; a
     * missing key, unparsable text or an empty array lands in the catch and returns the empty
     * string.
     */
    protected String getLogDate() {
        String date = "";
        try {
            date = JSON.parseArray(params.getString("monitorTime")).getString(0);
            return date;
        } catch (Exception e) {
            Log.e("Logan", "loadLogDate jsonObject null");
        }

        return "";
    }

    /**
     * True when getLogFiles() holds at least one non-empty path; existence is not checked, so a
     * task can pass here and still produce an empty archive.
     */
    protected boolean hasLogFiles() {
        List<String> filePath = getLogFiles();
        if (getLogFiles() == null || getLogFiles().isEmpty()) {
            return false;
        }
        for (String p : filePath) {
            if (!TextUtils.isEmpty(p))
                return true;
        }
        return false;
    }


    /**
     * Returns at once and gives the caller no result; zipping and the upload start happen later on
     * the executor.
     */
    public void upload() {
        if (!hasLogFiles()) {
            Log.e("Logan", "uploadLog path null");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(55337);
                // Checked on the worker thread, so an empty zip name stops the run before any file
                // is deleted or written.
                if (TextUtils.isEmpty(getZipName())) {
                    Log.e("Logan", "logname  null");

                    AppMethodBeat.o(55337);
                    return;
                }
                //删除原来的文件
                deleteFile(zipPath);
                //打包文件
                zipFiles(getLogFiles(), zipPath);

                //先上传文件,然后再上报到 nim
                final File zipFile = new File(zipPath);

                // A new uploader per run; LogFileUploader has no fields, so nothing is shared
                // between runs.
                LogFileUploader uploader = new LogFileUploader();

                // ".zip" is passed as the name suffix; if the archive was not created, uploadFile
                // returns without calling any of these callbacks.
                uploader.uploadFile(zipFile, ".zip", new UploadResultCallback() {
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                        // Runs on the Android main thread, because uploadFile observes results
                        // there.
                        AppMethodBeat.i(55307);
                        Log.e("Logan", "onSingleFileUploadSuccess :" + uploadResult.toString());
                        //上报nim
                        uploader.uploadLogInfo(uploadResult.fileKey, zipFile.length(), traceId, getLogDate(), remark, businessId, "false", new ResultSubscriber<String>() {
                            @Override
                            protected void onSuccess(ResponseResult<String> result) {
                                AppMethodBeat.i(55287);
                                super.onSuccess(result);
                                Log.e("Logan", "上报nim success="+ result.getCode() + " msg :" + result.getMsg()+ " mcode: "+result.getMCode()+" data: "+result.getData());
                                // The archive is deleted after the report whether it succeeds or
                                // errors, so it lives on disk only from zipping until the report
                                // ends.
                                deleteFile(zipPath);

                                AppMethodBeat.o(55287);
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppMethodBeat.i(55292);
                                super.onError(e);
                                Log.e("Logan", "上报nim error");

                                deleteFile(zipPath);

                                AppMethodBeat.o(55292);
                            }
                        });

                        AppMethodBeat.o(55307);

                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult uploadResult) {

                    }
                });
                AppMethodBeat.o(55337);
            }
        });
    }


    /**
     * Deleting a missing file is a no-op, and the result of delete() is not checked.
     */
    private void deleteFile(String path) {
        File tmp = new File(path);
        if (tmp.exists()) {
            Log.e("Logan", "deleteFile lengnth" + "" + tmp.length());
            tmp.delete();
            Log.e("Logan", "deleteFile success=");
        }
    }


    /**
     * Each existing regular file becomes one flat entry named by its bare file name, and a
     * directory path contributes only its direct children. A second file with an already used name
     * fails inside zipFile and is left out. Any other exception stops the archive and is logged.
     */
    protected void zipFiles(List<String> filePaths, String zipFilePath) {
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(new File(zipFilePath));
            zos = new ZipOutputStream(fos);
            for (String path : filePaths) {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        //兼容文件夹 列表
                        File[] filesInFolder = file.listFiles();
                        // Each child goes through zipFile, which skips subdirectories, so only one
                        // level of a folder is archived.
                        for (File fileChild : filesInFolder) {
                            zipFile(fileChild, zos);
                        }
                    } else if (file.isFile()) {
                        zipFile(file, zos);
                    }
                }
            }
            // finish() writes the zip's central directory before the stream is closed.
            zos.finish();
            zos.close();
        } catch (Exception e) {
            Log.e("Logan", "zipFolder error:" + e.getMessage());
        } finally {
            try {
                // Closing zos also closes the wrapped fos, so fos is closed directly only when the
                // zip stream was never created.
                if (zos != null) {
                    zos.close();
                } else if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                Log.e("Logan", "zipFolder close error:" + e.getMessage());
            }
        }
    }


    /**
     * Copies one regular file into the open archive under its bare name; a missing file or a
     * directory is skipped, and an I/O error is logged so zipFiles moves on to the next path.
     */
    protected void zipFile(File fileToZip, ZipOutputStream zos) {

        FileInputStream fis = null;
        try {
            if (!fileToZip.exists() || fileToZip.isDirectory()) {
                return;
            }
            ZipEntry zipEntry = new ZipEntry(fileToZip.getName());
            fis = new FileInputStream(fileToZip);
            zos.putNextEntry(zipEntry);
            // 1024 * 4 = 4096-byte read buffer; read() returns -1 at end of file, which ends the
            // copy loop.
            byte[] bytes = new byte[1024 * 4];
            int length;
            while ((length = fis.read(bytes)) != -1) {
                zos.write(bytes, 0, length);
            }
            fis.close();
            zos.closeEntry();
        } catch (Exception e) {
            Log.e("Logan", "zip error:" + e.getMessage());
        } finally {
            // Closes the input here when an exception skipped the close inside the try.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    Log.e("Logan", "zip close error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Absolute paths of files or folders to archive; a path may point to nothing, and zipFiles
     * skips it.
     */
    public abstract List<String> getLogFiles();

    /**
     * Archive file name appended to the external files directory; the base constructor calls it,
     * so it must not depend on subclass fields.
     */
    public abstract String getZipName();
}
