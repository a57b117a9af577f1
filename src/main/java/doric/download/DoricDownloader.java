/*
 * Resolves script components and their images from local caches, the app assets or a download. A
 * single instance is created lazily on first use. loadComponent works on a pool thread: it reads
 * the cached version's file, decrypting it when it is not plain cache data. It can hand that
 * content to the main thread first and then check for a newer version, or it can download with the
 * caller's callback. getDoricImagePath runs synchronously on the calling thread. For an internal
 * component it goes straight to the assets. Otherwise it reads the project version's
 * imageConfig.txt and, for each entry whose name matches, picks the cached file, the assets copy
 * or a download.
 */
package doric.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.velvatra.android.amumu.cache2.CacheStorage;
import com.velvatra.android.doricdownload.repository.DoricImageConfigResponse;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.CacheManager;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;
import com.velvatra.android.doricdownload.utils.ContentDecryptor;
import com.velvatra.android.doricdownload.utils.FilePaths;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import log.Logger;
import app.ui.MainThreadExecutor;
import app.task.TaskExecutor;

public class DoricDownloader {
    public interface ComponentCallback {

        void success(String content);

        void failed(Exception e);
    }

    public interface ImageCallback {

        void success(String filePath, String loadImageFrom);

        void failed(Exception e);
    }

    /**
     * These tags are passed to ImageCallback.success. With Assets the path is relative to the app
     * assets; with Local it is an absolute file under the caches folder.
     */
    public static final String LOAD_IMAGE_FROM_ASSETS = "Assets";
    public static final String LOAD_IMAGE_FROM_LOCAL = "Local";

    private volatile static DoricDownloader instance;

    private String baseUrl;


    /**
     * Double-checked locking on the volatile field means only the first call runs the constructor,
     * even when several threads race.
     */
    public static DoricDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (DoricDownloader.class) {
                if(instance == null){
                    instance = new DoricDownloader(context);
                }
            }
        }
        return instance;
    }

    private DoricDownloader(Context context) {
        baseUrl = "https://api.service.example";

        // Reads every component cache entry and writes the whole map back. A failure while writing
        // is swallowed, so the constructor always completes.
        HashMap<String, ComponentCacheData> componentCaches= CacheManager.readAll();

        try {
            CacheManager.writeAll(componentCaches);
        }catch (Exception e){
            //can do nothing
        }

    }

    public String getBaseUrl(){
        return this.baseUrl;
    }


    /**
     * notifyCache and download together choose the path. With a local copy and notifyCache, the
     * callback gets the cached content on the main thread; when download is also set, a background
     * check runs with no callback. Without notifyCache, or with no local copy, only download=true
     * reaches the callback. If neither applies, the callback is never called.
     */
    public void loadComponent(final String jsName, final boolean notifyCache, final boolean download, final ComponentCallback callback) {
        TaskExecutor.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                VersionPath onlineVersion = CacheManager.getVersionPath(jsName);

                // A non-empty path means a version of this component is already stored locally.
                if(!TextUtils.isEmpty(onlineVersion.path)){//本地已经有了
                    String fileContent = "";
                    // Cache data is read as is. Otherwise the encrypted file is decrypted, and an
                    // empty result falls back to what getPlainFilePath returns.
                    if (onlineVersion.isCacheData) {
                        fileContent = FilePaths.readFile(onlineVersion.path);
                    } else {
                        String decrypt = ContentDecryptor.decrypt(FilePaths.getEncryptedFilePath(EnvironmentService.getInstance().getContext(), onlineVersion.path));
                        if (!TextUtils.isEmpty(decrypt)) {
                            fileContent = decrypt;
                        } else {
                            fileContent = FilePaths.getPlainFilePath(EnvironmentService.getInstance().getContext(), onlineVersion.path);
                        }
                    }
                    if (notifyCache) {
                        // Copied into an effectively final local so the lambda that runs on the
                        // main thread can capture it.
                        final String finalFileContent = fileContent;
                        MainThreadExecutor.mainExecutor.execute(()->notifySuccess(callback, finalFileContent));
                        //不管还需不需要发请求，先返回本地有的资源
                        if (download) {
                            //拿着本地版本在服务端检查一下，看有没有最新的版本
                            new DoricComponentLoader().downloadComponent(jsName, onlineVersion, null);
                        }
                        // Returning here keeps the caller's callback out of the download, so it is
                        // answered only once, with the cached content.
                        return;
                    }
                }

                if (download) {
                    // Passes the possibly empty version path, so the loader can fetch a first copy
                    // or check the local version.
                    new DoricComponentLoader().downloadComponent(jsName, onlineVersion, callback);
                }
            }

            // Allows a null callback, since loadComponent does not require one.
            private static void notifySuccess(ComponentCallback target, final String finalFileContent) {
                if (target != null) {
                    target.success(finalFileContent);
                }
            }
        });

    }

    /**
     * Each failure case calls callback.failed and stops. After the checks, every config entry that
     * matches imageName triggers its own success or download, so a callback can be answered more
     * than once.
     */
    public void getDoricImagePath(final String jsName, final String imageName, final ImageCallback callback) {
        //首先从缓存中去读自己的configList
        String destImageConfigFolderPath = "";
        String projectName = "";
        String fullUrlPath = "";
        //读取缓存
        ComponentCacheData componentCacheData = CacheManager.getComponentData(jsName);
        if (componentCacheData == null) {
            callback.failed(new Exception("Doric组件缓存数据为空! jsName = " + jsName));
            return;
        } else {
            projectName = componentCacheData.projectName;
            boolean isInternal = componentCacheData.isInternal;
            // An internal component's images are shipped in the assets, so the config file is not
            // read.
            if (isInternal) {//既然是内置，那就直接拼接imageName去加载吧
                loadImageFromAssets(imageName, projectName, callback);
                return;
            }
            //拿projectName去找
            fullUrlPath = CacheStorage.getInstance().getDir(0, "BriralioRes", projectName, false).getPath();

            // Layout is BriralioRes/<projectName>/versions/<projectVersion>/imageConfig.txt, and the
            // image files sit under BriralioRes/<projectName>/caches/<md5>.
            destImageConfigFolderPath = fullUrlPath + File.separator + "versions" + File.separator + componentCacheData.projectVersion;
            // A missing version folder means this project version has no image config, so the
            // request fails at once.
            boolean dirExists = FilePaths.dirExists(destImageConfigFolderPath);
            if (!dirExists) {
                callback.failed(new Exception("图片配置文件夹不存在! destImageConfigFolderPath = " + destImageConfigFolderPath));
                return;
            }
        }

        String filePath = destImageConfigFolderPath + File.separator + "imageConfig.txt";
        File imageConfigFile = new File(filePath);
        boolean fileExists = FilePaths.fileExists(imageConfigFile);

        if (!fileExists) {
            callback.failed(new Exception("图片配置文件不存在! filePath = " + filePath));
            return;
        }
        String fileContent = FilePaths.readFile(filePath);
        if (TextUtils.isEmpty(fileContent)) {
            callback.failed(new Exception("图片配置文件内容为空! filePath = " + filePath));
            return;
        }

        // Cached images are stored under their md5, so the file name is independent of the image
        // name.
        String cachesFolderPath = fullUrlPath + File.separator + "caches";

        List<DoricImageConfigResponse.ImageRes> imageResList = null;
        try {
            // The TypeReference keeps the element type, so fastjson builds ImageRes objects
            // instead of plain maps.
            imageResList = JSON.parseObject(fileContent, new TypeReference<ArrayList<DoricImageConfigResponse.ImageRes>>() {});
        } catch (JSONException e) {
            callback.failed(new Exception("解析图片配置文件报错! fileContent = " + fileContent + "\nJSONException: " + e));
            e.printStackTrace();
            return;
        }
        // A null or empty list counts as a failure, because no image could match.
        if (imageResList == null || imageResList.size() < 1) {
            callback.failed(new Exception("imageResList为空!"));
            return;
        }

        Logger.info("BriralioDownloader", "BriralioDownloader#getBriralioImagePath, 通过初筛, imageName = " + imageName);

        for (DoricImageConfigResponse.ImageRes imageRes : imageResList) {
            String name = imageRes.name;//带有后缀名
            // Matches the full name or the name up to its first dot. For example, the entry
            // icon.png matches both icon.png and icon.
            if (imageName.equals(name) || imageName.equals(name.split("\\.")[0])) {
                //找caches缓存
                String destCacheImagePath = cachesFolderPath + File.separator + imageRes.md5;
                boolean fileExists1 = FilePaths.fileExists(new File(destCacheImagePath));
                if (!fileExists1) {//缓存里找不到图片
                    //询问一下内置的
                    String imagePath =  "briralioRes" + File.separator + projectName + File.separator + imageName;
                    // Reads the md5 stored for the assets copy. An empty result means the assets
                    // have no known copy, so the image is downloaded.
                    String oldMd5 = FilePaths.getStoredMd5(EnvironmentService.getInstance().getContext(), imagePath);
                    if (!TextUtils.isEmpty(oldMd5)) {
                        // Equal md5 values mean the assets hold the same image the config
                        // describes. The continue then moves on to the next entry without
                        // downloading.
                        if (imageRes.md5.equals(oldMd5)) {//表明:内置文件里面有该图片 && 配置文件正确
                            if (callback != null) {
                                Logger.info("BriralioDownloader", "BriralioDownloader#getBriralioImagePath, 执行内置逻辑, imageName = " + imageName);
                                loadImageFromAssets(imageName, projectName, callback);
                            }
                            continue;
                        }
                    }
                    //没有内置文件 && 内置文件配置不一致：发起图片下载请求
                    if (callback != null) {
                        Logger.info("BriralioDownloader", "BriralioDownloader#getBriralioImagePath, 开始下载, imageName = " + imageName);
                        // The loader saves the image into cachesFolderPath and reports to the same
                        // callback.
                        new DoricComponentLoader().downloadImage(
                                cachesFolderPath,
                                imageRes,
                                callback
                        );
                    }
                } else {
                    //缓存和配置文件都一致
                    if (callback != null) {
                        Logger.info("BriralioDownloader", "BriralioDownloader#getBriralioImagePath, 本地已有图片, imageName = " + imageName);
                        callback.success(destCacheImagePath, LOAD_IMAGE_FROM_LOCAL);
                    }
                }
            }
        }
    }


    /**
     * The result is a path relative to the assets root, e.g. briralioRes/<projectName>/icon.png.
     */
    private void loadImageFromAssets(String imageName, String projectName, ImageCallback callback) {
        String imagePath = "briralioRes" + File.separator + projectName + File.separator + imageName;
        // The index must be above 0, so a name that starts with its only dot, such as .png, is
        // treated as having no extension and goes through the listing.
        if (imageName.indexOf(".") > 0) {//如果imageName带有后缀名
            if (callback != null) {
                callback.success(imagePath, LOAD_IMAGE_FROM_ASSETS);
            }
        } else {
            //到assets目录下面去找这张图片
            //1)拿到imageName所在目录
            String folderPath = new File(imagePath).getParent();
            //2)赛选imageName
            AssetManager assets = EnvironmentService.getInstance().getContext().getAssets();
            String[] dirs = null;
            try {
                // The listing lets an extensionless name be matched against the real file name
                // with its extension.
                dirs = assets.list(folderPath);
                if (dirs != null) {
                    for (String dir : dirs) {
                        File file = new File(folderPath, dir);
                        // Compares the listed path up to its first dot with the requested path.
                        // For example, briralioRes/p/icon.png matches the request briralioRes/p/icon. If
                        // the listing fails or nothing matches, the callback is not called.
                        if (file.getPath().split("\\.")[0].equals(imagePath)) {
                            if (callback != null) {
                                callback.success(file.getPath(), LOAD_IMAGE_FROM_ASSETS);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A listing failure is only printed, so the callback gets neither success nor
                // failure.
                e.printStackTrace();
            }
        }
    }


}
