/*
 * Shares a web page or an image to QQ Zone through the Tencent SDK and reports results to a
 * ShareCallback. The flow matches the QQ friend share: lifecycle registration, validation, SDK
 * creation and an install check, then a branch on qqZoneType. Here the web fields are sent as
 * given, images travel as single-item string lists, and the empty-path check after a cache lookup
 * sits in shareDownloadedImage rather than in the publish step. One shared listener and onDestroy
 * cleanup work the same way as in the friend share.
 */
package com.velvatra.android.share.qq;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvatra.share.share.callback.ShareCallback;
import com.velvatra.share.share.common.ShareComponent;
import com.velvatra.share.share.model.ShareModel;
import io.reactivex.disposables.CompositeDisposable;
import solnolia.RxTasks;
import solnolia.ShareUtils;
import shareaction.ShareAction;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

/**
 * QQ分享
 */
@ShareComponent(name = "qqZone")
public class QQZoneShareComponent implements LifecycleObserver, ShareAction {

    private ShareCallback callback;
    private Tencent tencent;
    private IUiListener uiListener;
    /**
     * Holds the cache lookups started by shareImage so that onDestroy can dispose any that are
     * still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public QQZoneShareComponent(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Created once and shared by direct SDK calls and onActivityResult; SDK errors arrive with the
     * SDK's error code in place of the channel name.
     */
    private IUiListener getUiListener() {
        if (uiListener == null) {
            uiListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (callback != null) {
                        callback.notifySuccess(o);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    if (callback != null && uiError != null) {
                        callback.notifyError(uiError.errorCode, uiError.errorMessage);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.notifyCancel();
                    }
                }

                @Override
                public void onWarning(int i) {

                }
            };
        }
        return uiListener;
    }

    @Override
    public void share(FragmentActivity activity, ShareModel shareModel) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Added before any early return, so onDestroy runs for every share that gets this far,
        // including one rejected below.
        activity.getLifecycle().addObserver(this);

        if (!validateModel(shareModel)) {
            return;
        }

        // A new SDK instance is made for each share; a null result is reported the same way as QQ
        // not being installed.
        tencent = TencentFactory.createTencent();

        if (tencent == null || !tencent.isQQInstalled(activity)) {
            ShareUtils.reportChannel("qqZone");
            if (callback != null) {
                callback.notifyError("qqZone", ("检测到您手机未安装QQ，暂不能分享。"));
            }
            return;
        }

        // 108: web page share, 109: image share
        if (shareModel.qqZoneType == 108) {
            shareWebToQzone(activity, shareModel);
        } else if (shareModel.qqZoneType == 109) {
            // A qqZoneType other than 108 or 109 matches neither branch, so nothing is shared and
            // the callback hears nothing.
            shareImage(activity, shareModel);
        }
    }

    /**
     * A non-empty local path wins over imgUrl, and the cache lookup runs only when there is no
     * such path.
     */
    private void shareImage(FragmentActivity activity, ShareModel shareModel) {
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) {
            publishImageToQzone(activity, shareModel.imgFilePath);
        } else if (!TextUtils.isEmpty(shareModel.imgUrl)) {
            // The lookup runs inside RxTasks.execute, its result and error go to separate
            // handlers, and the disposable is kept for onDestroy.
            disposables.add(RxTasks.execute(() -> resolveImagePath(shareModel)
                    , s -> shareDownloadedImage(activity, s)
                    , e -> onShareError(e)));
        } else {
            if (callback != null) {
                callback.notifyError("qqZone", "imgUrl is null");
            }
        }
    }

    /**
     * Returns the absolute path of an existing cached copy of imgUrl, or an empty string, which
     * shareDownloadedImage reports as "image file not found".
     */
    private static String resolveImagePath(ShareModel shareModel) {
        File cacheFile = ShareUtils.resolveCachedFile(shareModel.imgUrl);
        if (cacheFile != null && cacheFile.exists()) {
            return cacheFile.getAbsolutePath();
        }

        return "";
    }

    private Unit shareDownloadedImage(FragmentActivity activity, String imgFilePath) {
        if (TextUtils.isEmpty(imgFilePath)) {
            if (callback != null) {
                callback.notifyError("qqZone", "image file not found");
            }
            return null;
        }
        publishImageToQzone(activity, imgFilePath);
        return null;
    }

    /**
     * Forwards the lookup failure's message under the qqZone channel; the Unit return type lets
     * this serve as a Kotlin callback.
     */
    private Unit onShareError(Throwable e) {
        if (callback != null) {
            callback.notifyError("qqZone", e.getMessage());
        }
        return null;
    }

    private void publishImageToQzone(FragmentActivity activity, String imgPath) {
        Bundle params = new Bundle();
        // req_type 3 is the SDK's Zone publish type, which reads local images as a string list
        // under imageUrl; here the list holds exactly one path.
        params.putInt("req_type", 3);

        ArrayList<String> localImage = new ArrayList<>();
        localImage.add(imgPath);
        params.putStringArrayList("imageUrl", localImage);

        if (tencent != null) {
            tencent.publishToQzone(activity, params, getUiListener());
        }
    }

    private void shareWebToQzone(FragmentActivity activity, ShareModel shareModel) {
        Bundle params = new Bundle();
        // req_type 1 is the SDK's image-and-text Zone share; the icon is sent as the single entry
        // of the image list.
        params.putInt("req_type", 1);
        params.putString("title", shareModel.title);
        params.putString("summary", shareModel.desc);
        params.putString("targetUrl", shareModel.url);

        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(shareModel.icon);

        params.putStringArrayList("imageUrl", imgList);

        if (tencent != null) {
            tencent.shareToQzone(activity, params, getUiListener());
        }
    }

    /**
     * Runs when the observed activity is destroyed: it releases the SDK, clears the callback so
     * late events are dropped, and disposes pending lookups.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {

        if (tencent != null) {
            tencent.releaseResource();
        }

        if (callback != null) {
            callback = null;
        }

        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity has to forward its result here so the SDK can report the outcome of a
        // share that opened QQ.
        Tencent.onActivityResultData(requestCode, resultCode, data, getUiListener());
    }

    /**
     * 校验参数
     *
     * @return true 没问题 false 有问题
     */
    private boolean validateModel(ShareModel shareModel) {
        if (shareModel == null) {
            if (callback != null) {
                callback.notifyError("qqZone", ("checkArgs fail, ShareModel should not be null"));
            }
            return false;
        }

        // Only web shares require a url; an image share without a path or URL is caught later in
        // shareImage.
        if (shareModel.qqZoneType == 108 && TextUtils.isEmpty(shareModel.url)) {
            if (callback != null) {
                callback.notifyError("qqZone", ("checkArgs fail, ShareModel.url should not be null"));
            }
            return false;
        }

        return true;
    }

}
