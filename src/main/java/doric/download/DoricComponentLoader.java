/*
 * Fetches Doric component scripts and their image resources from the server into local cache
 * folders. downloadComponent asks the API for a component and, when the answer carries a key,
 * starts downloadComponentFile. It then uses isComponentCached to see whether the project's image
 * config is already on disk, and otherwise requests it with fetchImageConfig. That config is
 * written by saveImageConfig, and downloadImages then fetches the images still missing. A
 * downloaded script must pass a content and md5 check before it is recorded in CacheManager, and
 * script results are posted to the caller's callback on the main thread. isWithin checks each path
 * built from server values before anything is written or deleted there.
 */
package doric.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bx.soraka.Soraka;
import com.velvatra.android.amumu.cache2.CacheStorage;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.DoricApi;
import com.velvatra.android.doricdownload.repository.DoricImageConfigRequest;
import com.velvatra.android.doricdownload.repository.DoricImageConfigResponse;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.CacheManager;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.android.doricdownload.utils.FilePaths;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.download.DownloadTask;
import app.ui.MainThreadExecutor;
import log.Logger;
import subscriber.RequestSubscriber;
import stats.ComponentStatsReporter;
import app.task.DownloadCallback;
import app.task.TaskExecutor;

public class DoricComponentLoader {

    /**
     * Requests the image list for one project version and hands a response straight to
     * saveImageConfig. A failure is only logged as a warning and never reaches a component
     * callback, so a script download does not wait on or fail with the image config.
     */
    private void fetchImageConfig(DoricImageConfigRequest request) {
        DoricApi.getImageConfig(request).subscribe(new RequestSubscriber() {
            @Override
            public void onNext(Object o) {
                // RequestSubscriber delivers an untyped Object, so the cast ties this subscriber
                // to the image config endpoint.
                handleImageConfig((DoricImageConfigResponse) o);
            }

            public void handleImageConfig(DoricImageConfigResponse data) {
                saveImageConfig(data);
            }

            @Override
            public void onError(Throwable ex) {
                Soraka.INSTANCE.logWarning("YppBriralioDownloadManager", "YppBriralioImageLoadRequest", "接口请求失败", ex.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the component key and the version the caller already has. An empty version is sent as
     * "1", so a caller with onlineVersion.version "" asks as if it holds version 1.
     */
    public void downloadComponent(final String jsName, final VersionPath onlineVersion, final DoricDownloader.ComponentCallback callback) {
        ComponentRequest componentRequest = new ComponentRequest();
        componentRequest.componentKey = jsName;
        componentRequest.currentComponentVersion = (!TextUtils.isEmpty(onlineVersion.version) ? onlineVersion.version : "1");
        DoricApi.getComponent(componentRequest)
                .subscribeWith(new RequestSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleComponent((ComponentDTO) o);
                    }

                    public void handleComponent(final ComponentDTO componentDTO) {
                        // Only a DTO with a non-empty componentKey goes on. The script download
                        // starts first and runs on the pool, independent of the image config work
                        // that follows.
                        if (componentDTO != null && componentDTO.componentKey != null && !componentDTO.componentKey.equals("")) {
                            downloadComponentFile(false, componentDTO, onlineVersion, callback);
                            // A true result here has already started downloads for any images
                            // missing from the caches folder, so returning early does not skip
                            // images. Only a missing or empty config file leads to a new config
                            // request.
                            boolean saved = isComponentCached(componentDTO.projectName, componentDTO.projectVersion);
                            if (saved) {//直接return
                                return;
                            }
                            //发起请求
                            DoricImageConfigRequest imageConfigRequest = new DoricImageConfigRequest();
                            imageConfigRequest.projectName = componentDTO.projectName;
                            imageConfigRequest.projectVersion = componentDTO.projectVersion;
                            imageConfigRequest.componentType = componentDTO.type;
                            fetchImageConfig(imageConfigRequest);
                        } else {
                            // A null DTO or an empty key fails the callback with "no component key
                            // error", posted to the main thread like the other callbacks.
                            MainThreadExecutor.mainExecutor.execute(()->notifyNoKey(callback));
                        }
                    }

                    private static void notifyNoKey(DoricDownloader.ComponentCallback target) {
                        if (target != null) {target.failed(new Exception("no component key error"));}
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.info("BriralioDownloader", "briralio js download failed" + componentRequest.componentKey);
                        // An API error fails the callback with "api network error" on the main
                        // thread; the subscriber's own exception is only reflected in the log
                        // line.
                        MainThreadExecutor.mainExecutor.execute(()->notifyNetworkError(callback));
                    }

                    private static void notifyNetworkError(DoricDownloader.ComponentCallback target) {if (target != null) {target.failed(new Exception("api network error"));}}

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * singleThread picks the executor: true queues the task on the serial executor, false on the
     * pool. A null dto or onlineVersion returns at once without calling the callback.
     */
    public void downloadComponentFile(boolean singleThread, final ComponentDTO dto, final VersionPath onlineVersion, final DoricDownloader.ComponentCallback callback) {
        if(dto == null || onlineVersion == null){
            //当前没有组件
            return;
        }
        DownloadCallback downloadCallback = new DownloadCallback() {
            @Override
            public void onSuccess(final String path) {
                // path is where the task stored the script, and the whole file is read into one
                // string for the checks below and for the success callback.
                String fileContent = FilePaths.readFile(path);
                // An empty or unreadable file is reported with status "1", and the component's
                // directory under the Briralio cache for the current base URL is deleted, so the
                // next download starts from an empty folder.
                if (TextUtils.isEmpty(fileContent)) {
                    // 文件读取失败
                    Logger.info("BriralioDownloader", "briralio js download failed " + dto.componentKey);
                    new ComponentStatsReporter().report(dto.componentKey, dto.version, "1");
                    //假如本地云盘有乱码文件，需要删除这个错误的目录
                    String fullUrlPath = CacheStorage.getInstance().getDir(0, "Briralio", EnvironmentService.getInstance().getBaseUrl(), true).getPath()
                            + File.separator + dto.componentKey;
                    FilePaths.deleteDir(fullUrlPath);

                    MainThreadExecutor.mainExecutor.execute(()->notifyReadError(callback));
                    return;
                }

                // The server's md5 must be present and equal to the hash of the file content. A
                // missing md5 counts as a mismatch, so such a script is never cached.
                if (dto.md5 == null || TextUtils.isEmpty(dto.md5) || !dto.md5.equals(FilePaths.computeMd5(fileContent))) {
                    // md5校验失败，删除组件目录
                    new ComponentStatsReporter().report(dto.componentKey, dto.version, "1");
                    Logger.info("BriralioDownloader", "briralio js download failed " + dto.componentKey);
                    FilePaths.deleteDir(CacheStorage.getInstance().getDir(0, "Briralio", EnvironmentService.getInstance().getBaseUrl(), true).getPath()
                            + File.separator + dto.componentKey);
                    MainThreadExecutor.mainExecutor.execute(()->notifyReadFailure(callback));
                    return;
                }
                // Status "0" marks a verified download, against "1" for the two rejected cases
                // above and reportError for a failed transfer.
                new ComponentStatsReporter().report(dto.componentKey, dto.version, "0");
                Logger.info("BriralioDownloader", "briralio js download success " + dto.componentKey);
                // The cache entry keeps the file path and both the component version and the
                // project version, which tie the script to its image folder under BriralioRes.
                ComponentCacheData componentCacheData = new ComponentCacheData();
                componentCacheData.jsName = dto.componentKey;
                componentCacheData.cachePath = path;
                componentCacheData.version = dto.version;
                componentCacheData.isInternal = false;
                componentCacheData.projectName = dto.projectName;
                componentCacheData.projectVersion = dto.projectVersion;
                // The cache entry is written only after verification. isInternal false makes image
                // lookups go through BriralioRes rather than the assets.
                CacheManager.putComponentData(dto.componentKey, componentCacheData);

                // The verified content is passed along so the caller can run the script without
                // reading the file again.
                MainThreadExecutor.mainExecutor.execute(()->notifySuccess(callback, fileContent));
            }

            private static void notifySuccess(DoricDownloader.ComponentCallback target, String content) {if (target != null) {target.success(content);}}

            private static void notifyReadFailure(DoricDownloader.ComponentCallback target) {if (target != null) {target.failed(new Exception("read file error"));}}

            private static void notifyReadError(DoricDownloader.ComponentCallback target) {if (target != null) {target.failed(new Exception("read file error"));}}

            @Override
            public void onError(Exception e) {
                // A transfer failure passes the task's own exception through to the callback
                // instead of a new one.
                Logger.info("BriralioDownloader", "briralio js download failed " + dto.componentKey);
                new ComponentStatsReporter().reportError(dto.componentKey,dto.version);
                MainThreadExecutor.mainExecutor.execute(()->notifyFailed(callback, e));
            }

            private static void notifyFailed(DoricDownloader.ComponentCallback target, Exception e) {if (target != null) {target.failed(e);}}

        };

        // When the server's version equals the version the caller holds, nothing is downloaded and
        // the callback is not called. Any exception in this block, such as a null version, is only
        // printed.
        try {
            //判断是否需要重新下载
            if (onlineVersion.version.equals(dto.version)) {
                return;
            }
            //下载
            String componentBaseDir = CacheStorage.getInstance().getDir(0, "Briralio", EnvironmentService.getInstance().getBaseUrl(), true).getPath();
            // Each component gets its own folder under the Briralio cache for the current base
            // URL, so different environments keep separate copies.
            String fullUrlPath = componentBaseDir
                    + File.separator + dto.componentKey;
            if (TextUtils.isEmpty(dto.componentKey) || TextUtils.isEmpty(dto.version)) {
                return;
            }
            // Rejects a key that resolves outside the cache folder. For example, with base
            // /c/Briralio and key "../x", the canonical path /c/x does not start with
            // "/c/Briralio/", so nothing is deleted or downloaded.
            if (!isWithin(componentBaseDir, fullUrlPath)) {
                return;
            }

            Logger.info("BriralioDownloader", "start to download " + dto.componentKey);
            DownloadTask downloadTask = new DownloadTask(dto.url, fullUrlPath, dto.version, downloadCallback);

            // Whatever is at the target path is removed before the task is queued, so a failed
            // download cannot leave the previous file behind.
            FilePaths.deleteFile(new File(fullUrlPath));
            if (singleThread) {
                TaskExecutor.getInstance().executeSerially(downloadTask);
            } else {
                TaskExecutor.getInstance().executeOnPool(downloadTask);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查缓存
     *
     * @param projectName    项目名
     * @param projectVersion 项目版本号
     */
    public boolean isComponentCached(String projectName, String projectVersion) {


        // Images for a project live under BriralioRes/<projectName>. The config sits at
        // versions/<projectVersion>/imageConfig.txt, and the images sit in caches, each file named
        // by its md5.
        String urlPath1 = CacheStorage.getInstance().getDir(0, "BriralioRes", projectName, false).getPath();
        String destImageConfigFolderPath = urlPath1 + File.separator + "versions" + File.separator + projectVersion;
        String filePath = destImageConfigFolderPath + File.separator + "imageConfig.txt";
        File imageConfigFile = new File(filePath);

        boolean dirExists = FilePaths.dirExists(destImageConfigFolderPath);
        boolean fileExists = FilePaths.fileExists(imageConfigFile);


        if (!dirExists || !fileExists) {
            return false;
        }

        String fileContent = FilePaths.readFile(filePath);
        if (TextUtils.isEmpty(fileContent)) {
            return false;
        }

        String cachesFolderPath = urlPath1 + File.separator + "caches";


        List<DoricImageConfigResponse.ImageRes> imageResList = null;
        try {
            // The stored config is the JSON list written by saveImageConfig. Reading it also
            // starts downloads for entries whose images are missing.
            imageResList = JSON.parseObject(fileContent, new TypeReference<ArrayList<DoricImageConfigResponse.ImageRes>>() {});
            if (imageResList != null && imageResList.size() > 0) {
                downloadImages(projectName, cachesFolderPath, imageResList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns true once a non-empty config file exists, even when parsing fails or the list is
        // empty, so the caller does not request the config again.
        return true;
    }

    /**
     * 保存配置文件中的条目
     */
    public void saveImageConfig(DoricImageConfigResponse data) {
        List<DoricImageConfigResponse.ImageRes> imageRes = data.imageRes;
        // Nothing is written without a project name, a version and at least one image entry.
        if (TextUtils.isEmpty(data.projectName) || TextUtils.isEmpty(data.projectVersion) || imageRes == null || imageRes.size() < 1) {
            return;
        }
        //保存imageRes中的name、md5、url逻辑
        JSONArray jsonArray = new JSONArray();
        // Each entry keeps only url, md5 and name. If a put fails, the error is printed and the
        // entry is still appended with the fields set so far.
        for (DoricImageConfigResponse.ImageRes res : imageRes) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", res.url);
                jsonObject.put("md5", res.md5);
                jsonObject.put("name", res.name);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        String fileContentStr = jsonArray.toString();

        String fullUrlPath = CacheStorage.getInstance().getDir(0, "BriralioRes", data.projectName, false).getPath();
        String versionsFolderPath = fullUrlPath + File.separator + "versions";
        String outputConfigFolderPath = versionsFolderPath + File.separator + data.projectVersion;
        // Stops a projectVersion such as "../../x" from writing the config outside the versions
        // folder.
        if (!isWithin(versionsFolderPath, outputConfigFolderPath)) {
            return;
        }
        boolean fileWriteResult = FilePaths.writeFile(fileContentStr, outputConfigFolderPath, "imageConfig.txt", true);
        if (fileWriteResult) {//配置文件写入正常
            //检查对应的缓存文件夹中是否存在下列文件
            String cachesFolderPath = fullUrlPath + File.separator + "caches";
            // Images are fetched only after the config is written, so a later isComponentCached
            // call finds the config that lists them.
            downloadImages(data.projectName, cachesFolderPath, imageRes);
        } else {//配置文件写入异常
            String failDesc = "保存图片配置文件失败: 写文件失败";
            Soraka.INSTANCE.logError("YppBriralioDownloadManager", "PreproccessImageConfig", failDesc);
        }
    }


    /**
     * An image is skipped when a bundled file at briralioRes/<project>/<name> has a stored md5
     * equal to the entry's md5, or when the caches folder already holds a file named by that md5.
     * Any other image is downloaded.
     */
    private void downloadImages(String projectName, String cachesFolderPath, List<DoricImageConfigResponse.ImageRes> imageResList) {
        for (DoricImageConfigResponse.ImageRes imageRes : imageResList) {
            //去找一下内置文件是否有旧版本
            String imagePath = "briralioRes" + File.separator + projectName + File.separator + imageRes.name;
            String oldMd5 = FilePaths.getStoredMd5(EnvironmentService.getInstance().getContext(), imagePath);
            if (!TextUtils.isEmpty(oldMd5)) {
                if (imageRes.md5.equals(oldMd5)) {
                    //内置文件里面有该图片
                    continue;
                }
            }
            boolean fileExists = FilePaths.fileExists(new File(cachesFolderPath + File.separator + imageRes.md5));
            if (fileExists) {//图片存在
                continue;
            }
            // With a null callback the download runs in the background, and its outcome only shows
            // in the logs.
            downloadImage(cachesFolderPath, imageRes, null);//发起图片下载请求
        }
    }


    /**
     * The image is saved in destImageFolderPath under its md5 as the file name. An md5 that would
     * resolve outside the folder, such as one containing "..", fails the callback without a
     * download.
     */
    public void downloadImage(String destImageFolderPath, DoricImageConfigResponse.ImageRes res, DoricDownloader.ImageCallback callback) {
        if (!isWithin(destImageFolderPath, destImageFolderPath + File.separator + res.md5)) {
            if (callback != null) {
                callback.failed(new Exception("invalid image md5: " + res.md5));
            }
            return;
        }
        Logger.info("BriralioDownloader", "start to download " + res.name);
        DownloadTask downloadTask = new DownloadTask(res.url, destImageFolderPath, res.md5, new DownloadCallback() {
            @Override
            public void onSuccess(final String path) {
                Logger.info("BriralioDownloader", "image download success");
                Logger.info("BriralioDownloader", "path = " + path);
                Logger.info("BriralioDownloader", "name = " + res.name + "\nmd5 = " + res.md5 + "\nurl = " + res.url);
                // Unlike the script callbacks, this callback is called directly from the download
                // callback rather than posted to the main thread.
                if (callback != null) {
                    Logger.info("BriralioDownloader", "realDownloadImageTask_success, BriralioDownloader.LOAD_IMAGE_FROM_LOCAL");
                    callback.success(path, DoricDownloader.LOAD_IMAGE_FROM_LOCAL);
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.info("BriralioDownloader", "image download failed, " + e.getMessage());
                Logger.info("BriralioDownloader", "name = " + res.name + "\nmd5 = " + res.md5 + "\nurl = " + res.url);
                Soraka.INSTANCE.logWarning("YppBriralioDownloadManager", "DownloadImageWithProjectName", "下载图片失败", e.getMessage());
                if (callback != null) {
                    callback.failed(e);
                }
            }
        });
        TaskExecutor.getInstance().executeOnPool(downloadTask);
    }

    /**
     * Canonical paths resolve ".." parts and links before the comparison. Adding the separator
     * stops /a/bc from counting as inside /a/b. The base path itself is not counted as inside, and
     * any IOException counts as outside.
     */
    private static boolean isWithin(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


}
