/*
 * Shares a web page or an image to a QQ friend through the Tencent SDK and reports the outcome to
 * a ShareCallback. share registers the component with the activity's lifecycle, validates the
 * model, builds a Tencent instance and checks that QQ is installed, then branches on qqType. An
 * image share uses a local file path directly, or else looks up a cached copy of imgUrl through
 * RxTasks.execute. A single IUiListener, built lazily, receives both direct SDK results and
 * results replayed through onActivityResult. Destroying the activity releases the SDK, drops the
 * callback and disposes pending tasks.
 */
package com.velvatra.android.share.qq;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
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

import kotlin.Unit;

/**
 * QQ分享
 */
@ShareComponent(name = "qqFriends")
public class QQShareComponent implements LifecycleObserver, ShareAction {

    private ShareCallback callback;
    private Tencent tencent;
    private IUiListener uiListener;
    /**
     * Holds the cache lookups started by shareImage so that onDestroy can dispose any that are
     * still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public QQShareComponent(ShareCallback callback) {
        this.callback = callback;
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
            ShareUtils.reportChannel("qqFriends");
            if (callback != null) {
                callback.notifyError("qqFriends", ("检测到您手机未安装QQ，暂不能分享。"));
            }
            return;
        }

        // 106: web page share, 107: image share
        if (shareModel.qqType == 106) {
            shareWebToQQ(activity, shareModel);
        } else if (shareModel.qqType == 107) {
            // A qqType other than 106 or 107 matches neither branch, so nothing is shared and the
            // callback hears nothing.
            shareImage(activity, shareModel);
        }
    }

    /**
     * A non-empty local path wins over imgUrl; for example, a model with both set shares the file
     * at imgFilePath and never looks at the URL.
     */
    private void shareImage(FragmentActivity activity, ShareModel shareModel) {
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) {
            shareImageToQQ(activity, shareModel.imgFilePath);
        } else if (!TextUtils.isEmpty(shareModel.imgUrl)) {
            // resolveImagePath runs inside RxTasks.execute; its result goes to
            // shareDownloadedImage, any thrown error goes to onShareError, and the returned
            // disposable is kept for onDestroy.
            disposables.add(RxTasks.execute(() -> resolveImagePath(shareModel)
                    , s -> shareDownloadedImage(activity, s)
                    , e -> onShareError(e)));
        } else {
            if (callback != null) {
                callback.notifyError("qqFriends", "imgUrl is null!");
            }
        }
    }


    /**
     * Returns an empty string when nothing is cached, and shareImageToQQ then reports an error.
     */
    private static String resolveImagePath(ShareModel shareModel) {
        // Only a file that actually exists on disk is returned.
        File cacheFile = ShareUtils.resolveCachedFile(shareModel.imgUrl);
        if (cacheFile != null && cacheFile.exists()) {
            return cacheFile.getAbsolutePath();
        }

        return "";
    }

    /**
     * The Unit return type lets this serve as a Kotlin function callback; null is returned in
     * place of Unit.
     */
    private Unit shareDownloadedImage(FragmentActivity activity, String imgFilePath) {
        shareImageToQQ(activity, imgFilePath);
        return null;
    }

    private Unit onShareError(Throwable e) {
        if (callback != null) {
            callback.notifyError("qqFriends", e.getMessage());
        }
        return null;
    }

    private void shareImageToQQ(FragmentActivity activity, String imgFilePath) {

        if (TextUtils.isEmpty(imgFilePath)) {
            if (callback != null) {
                callback.notifyError("qqFriends", "image file not found");
            }
            return;
        }

        ApplicationInfo appInfo = activity.getApplicationInfo();
        // A label resource id of 0 means the label is kept as plain text in nonLocalizedLabel, so
        // that is read instead of a string resource.
        String appName = appInfo.labelRes == 0 ? appInfo.nonLocalizedLabel.toString() : activity.getString(appInfo.labelRes);

        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgFilePath);
        params.putString("appName", appName);
        // req_type 5 is the QQ SDK's image-only share type, which takes a local path and the app
        // name.
        params.putInt("req_type", 5);

        // tencent is non-null here because share returns before branching when it is null.
        tencent.shareToQQ(activity, params, getUiListener());
    }

    private void shareWebToQQ(FragmentActivity activity, ShareModel shareModel) {
        Bundle params = new Bundle();
        // req_type 1 is the SDK's default link share; each text field is passed through
        // ShareUtils.sanitize before it is sent.
        params.putInt("req_type", 1);
        params.putString("title", ShareUtils.sanitize(shareModel.title));
        params.putString("summary", ShareUtils.sanitize(shareModel.desc));
        params.putString("targetUrl", ShareUtils.sanitize(shareModel.url));
        params.putString("imageUrl", ShareUtils.sanitize(shareModel.icon));

        if (tencent != null) {
            tencent.shareToQQ(activity, params, getUiListener());
        }
    }

    /**
     * Built once and reused, so results replayed by onActivityResult reach the same listener that
     * the share call used.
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
                        // Unlike the component's other errors, this one passes the SDK's numeric
                        // error code as the first argument instead of the channel name.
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


    /**
     * Runs when the observed activity is destroyed; once the callback is cleared, late listener
     * events and finished tasks reach no callback, because each path checks it for null.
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
                callback.notifyError("qqFriends", ("checkArgs fail, ShareModel should not be null"));
            }
            return false;
        }

        // Only web shares require a url; an image share with neither a path nor a URL passes here
        // and is rejected later in shareImage.
        if (shareModel.qqType == 106 && TextUtils.isEmpty(shareModel.url)) {
            if (callback != null) {
                callback.notifyError("qqFriends", ("checkArgs fail, ShareModel.url should not be null"));
            }
            return false;
        }

        return true;
    }

}
