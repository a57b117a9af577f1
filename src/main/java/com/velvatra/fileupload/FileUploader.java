/*
 * Uploads local files, byte arrays or Uris through static entry points that each return a lazy
 * Flowable<UploadResult>. Every public overload fills or takes an UploadRequestBean, picks an
 * extType of 1, 2, 3 or 4 and a channel, and funnels into one of three build*Source methods. On
 * subscription a ResultSubscriber requests an UploadPreModel from TokenRepository and checks that
 * model for its supplier. It then calls dispatchUpload, which starts an UploadHandler whose
 * callback forwards progress, results, completion and errors to the emitter, mostly on the main
 * thread. The emitter's disposable is that token subscriber, and token-stage failures end the
 * stream and are reported through UploadReporter.
 */
package com.velvatra.fileupload;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qiniu.android.utils.AsyncRun;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.constant.UploadChannel;
import com.velvatra.fileupload.constant.UploadType;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import uploadutil.UploadReporter;
import token.TokenRepository;
import upload.UploadCallback;
import upload.UploadHandler;
import app.device.info.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no fields; each call builds its own Flowable, subscriber and callback, and the only object
 * shared with a caller is an UploadRequestBean it passes in, which this code writes to.
 */
public class FileUploader {

    /**
     * Runs only after handleModel has accepted the model. Of filePaths, bytes and uris, only the
     * one matching uploadType is non-null, because each create*Subscriber passes nulls for the
     * other two.
     */
    private static void dispatchUpload(final FlowableEmitter<UploadResult> emitter, final String businessType, final UploadPreModel model,
                                       final List<String> filePaths, final byte[] bytes, final List<Uri> uris,
                                       int extType, UploadChannel channel, UploadType uploadType, UploadRequestBean requestBean) {
        AppMethodBeat.i(62098);
        // Only QINIU and TENCENT overwrite supplier. Every public entry here passes
        // UploadChannel.DEFAULT, so on those paths supplier keeps the value the token request
        // returned.
        switch (channel) {
            case QINIU:
                model.supplier = "qiniu";
                break;
            case TENCENT:
                model.supplier = "tencent";
                break;
        }
        // Each method first checks emitter.isCancelled() and does nothing once downstream has
        // cancelled. Success, failure, completion and error are posted to the main thread with
        // AsyncRun.runInMain, so subscribers receive them there whatever thread the handler
        // reports from.
        final UploadCallback callback = new UploadCallback() {
            @Override
            public void onSuccess(final UploadResult result) {
                AppMethodBeat.i(62140);
                if (!emitter.isCancelled()) {
                    AsyncRun.runInMain(() -> emitSuccess(emitter, result));
                }
                AppMethodBeat.o(62140);
            }

            private static void emitSuccess(FlowableEmitter emitter, UploadResult result) {
                AppMethodBeat.i(62168);
                emitter.onNext(result);
                AppMethodBeat.o(62168);
            }

            // A failed result reaches the subscriber through onNext, just like a success, so it
            // does not end the stream; subscribers must inspect each UploadResult to tell the two
            // apart.
            @Override
            public void onFailure(final UploadResult result) {
                AppMethodBeat.i(62143);
                if (!emitter.isCancelled()) {
                    AsyncRun.runInMain(() -> emitFailure(emitter, result));
                }
                AppMethodBeat.o(62143);
            }

            private static void emitFailure(FlowableEmitter emitter, UploadResult result) {
                AppMethodBeat.i(62165);
                emitter.onNext(result);
                AppMethodBeat.o(62165);
            }

            @Override
            public void onProgress(final UploadResult result) {
                AppMethodBeat.i(62151);
                if (!emitter.isCancelled()) {
                    // When UploadReporter.isSync() is true, progress is emitted directly on the
                    // reporting thread without a post; otherwise it is posted to the main thread
                    // like the other events.
                    if (UploadReporter.isSync()) {
                        emitter.onNext(result);
                    } else {
                        AsyncRun.runInMain(() -> emitProgress(emitter, result));
                    }
                }
                AppMethodBeat.o(62151);
            }

            private static void emitProgress(FlowableEmitter emitter, UploadResult result) {
                AppMethodBeat.i(62163);
                emitter.onNext(result);
                AppMethodBeat.o(62163);
            }

            @Override
            public void onComplete() {
                AppMethodBeat.i(62154);
                if (!emitter.isCancelled()) {
                    // The method reference posts the emitter's own onComplete, which ends the
                    // stream normally.
                    AsyncRun.runInMain(emitter::onComplete);
                }
                AppMethodBeat.o(62154);
            }

            @Override
            public void onError(final Throwable e) {
                AppMethodBeat.i(62158);
                if (!emitter.isCancelled()) {
                    AsyncRun.runInMain(() -> emitError(emitter, e));
                }
                AppMethodBeat.o(62158);
            }

            // The only helper here that ends the stream with an error; the other emit helpers call
            // onNext.
            private static void emitError(FlowableEmitter emitter, Throwable e) {
                AppMethodBeat.i(62160);
                emitter.onError(e);
                AppMethodBeat.o(62160);
            }
        };

        // The handler is built from the model after supplier was set above, so the switch must
        // stay before this call.
        UploadHandler uploader = UploadHandler.create(model);
        // On every path in this class, requestBean is the bean createTokenSubscriber has already
        // filled, so the handler receives the same fileExtInfo list that was sent with the token
        // request.
        if (requestBean != null) {
            uploader.setFileExtInfos(requestBean.fileExtInfo);
        }
        // Exactly one branch runs, because each create*Subscriber passes the UploadType that
        // matches the data it supplies. The emitter goes to the handler along with the callback.
        if (uploadType == UploadType.TYPE_FILEPATH) {
            uploader.uploadFiles(businessType, model, extType, filePaths, callback, emitter);
        } else if (uploadType == UploadType.TYPE_BYTEDATA) {
            uploader.uploadBytes(businessType, model, extType, bytes, callback, emitter);
        } else if (uploadType == UploadType.TYPE_URIS) {
            uploader.uploadUris(businessType, model, extType, uris, callback, emitter);
        }
        AppMethodBeat.o(62098);
    }

    /**
     * All token-stage failures go through this helper. It reports under the caller's businessType
     * with one fixed category message plus the specific detail in msg.
     */
    private static void logSecretError(String businessType, String msg) {
        AppMethodBeat.i(62089);
        UploadReporter.reportError(businessType, "加密信息获取失败", msg);
        AppMethodBeat.o(62089);
    }

    /**
     * 文件路径上传入口
     *
     * @param businessType 上传业务类型
     * @param filePath     文件路径
     * @return Flowable<UploadResult>
     */
    public static Flowable<UploadResult> uploadFilePath(String businessType, String filePath) {
        AppMethodBeat.i(61846);
        // Single-path entry. It builds a bean holding only businessType and ends in
        // buildPathSource with extType 1.
        Flowable<UploadResult> observable = uploadFilePath(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(61846);
        return observable;
    }

    private static Flowable<UploadResult> uploadFilePath(String businessType, String filePath, UploadChannel channel) {
        AppMethodBeat.i(61849);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        // The bean is new, so its fileExtInfo starts empty and createTokenSubscriber will fill one
        // suffix entry for the single path.
        Flowable<UploadResult> observable = uploadFilePath(requestBean, filePath, channel);
        AppMethodBeat.o(61849);
        return observable;
    }

    public static Flowable<UploadResult> uploadFilePath(UploadRequestBean requestBean, String filePath) {
        AppMethodBeat.i(61852);
        // Takes a caller-built bean; if its fileExtInfo is empty, it is replaced at subscribe time
        // by a list built in createTokenSubscriber.
        Flowable<UploadResult> observable = uploadFilePath(requestBean, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(61852);
        return observable;
    }

    private static Flowable<UploadResult> uploadFilePath(UploadRequestBean requestBean, String filePath, UploadChannel channel) {
        AppMethodBeat.i(61857);
        // extType 1 is the value this path sends to TokenRepository, UploadReporter.getSuffix and
        // the upload handler.
        Flowable<UploadResult> observable = buildPathSource(requestBean, filePath, 1, channel);
        AppMethodBeat.o(61857);
        return observable;
    }

    /**
     * 文件Uri上传入口
     *
     * @param businessType 上传业务类型
     * @param uri          文件Uri
     * @return Flowable<UploadResult>
     */
    public static Flowable<UploadResult> uploadUri(String businessType, Uri uri) {
        AppMethodBeat.i(61860);
        // Collections.singletonList gives a fixed one-element list. The single Uri then follows
        // the multi-Uri path and gets one fileExtInfo entry.
        Flowable<UploadResult> observable = uploadUris(businessType, Collections.singletonList(uri));
        AppMethodBeat.o(61860);
        return observable;
    }

    /**
     * 二进制上传入口
     *
     * @param businessType 上传业务类型
     * @param bytes        byte[]
     * @return Flowable<UploadResult>
     */
    public static Flowable<UploadResult> uploadBytes(String businessType, byte[] bytes) {
        AppMethodBeat.i(61870);
        // Byte uploads use extType 1 and the default channel, and take one suffix entry for the
        // whole array.
        Flowable<UploadResult> observable = uploadBytes(businessType, bytes, UploadChannel.DEFAULT);
        AppMethodBeat.o(61870);
        return observable;
    }

    private static Flowable<UploadResult> uploadBytes(String businessType, byte[] bytes, UploadChannel channel) {
        AppMethodBeat.i(61874);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> observable = uploadBytes(requestBean, bytes, channel);
        AppMethodBeat.o(61874);
        return observable;
    }

    private static Flowable<UploadResult> uploadBytes(UploadRequestBean requestBean, byte[] bytes, UploadChannel channel) {
        AppMethodBeat.i(61882);
        Flowable<UploadResult> observable = buildBytesSource(requestBean, bytes, 1, channel);
        AppMethodBeat.o(61882);
        return observable;
    }

    /**
     * 多文件上传入口
     *
     * @param businessType 上传业务类型
     * @param uris         文件Uri列表
     * @return Flowable<UploadResult>
     */
    public static Flowable<UploadResult> uploadUris(String businessType, List<Uri> uris) {
        AppMethodBeat.i(61898);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        // Wraps businessType in a fresh bean, then uses the same route as callers who pass their
        // own bean.
        Flowable<UploadResult> observable = uploadUris(requestBean, uris);
        AppMethodBeat.o(61898);
        return observable;
    }

    public static Flowable<UploadResult> uploadUris(UploadRequestBean requestBean, List<Uri> uris) {
        AppMethodBeat.i(61901);
        // Uri lists go straight to buildUriListSource, with no single-item wrapper, using extType
        // 1.
        Flowable<UploadResult> observable = buildUriListSource(requestBean, uris, 1, UploadChannel.DEFAULT);
        AppMethodBeat.o(61901);
        return observable;
    }

    /**
     * 文件路径上传入口(上传类型 2)
     *
     * @param businessType 上传业务类型
     * @param filePath     文件路径
     * @return Flowable<UploadResult>
     */
    public static Flowable<UploadResult> uploadFilePathWithBucket(String businessType, String filePath) {
        AppMethodBeat.i(61904);
        // Same route as uploadFilePath, but ends with extType 2.
        Flowable<UploadResult> observable = uploadFilePathWithBucket(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(61904);
        return observable;
    }

    private static Flowable<UploadResult> uploadFilePathWithBucket(String businessType, String filePath, UploadChannel channel) {
        AppMethodBeat.i(61910);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> observable = uploadFilePathWithBucket(requestBean, filePath, channel);
        AppMethodBeat.o(61910);
        return observable;
    }

    private static Flowable<UploadResult> uploadFilePathWithBucket(UploadRequestBean requestBean, String filePath, UploadChannel channel) {
        AppMethodBeat.i(61916);
        // extType 2 is the only difference from uploadFilePath(requestBean, filePath, channel).
        Flowable<UploadResult> observable = buildPathSource(requestBean, filePath, 2, channel);
        AppMethodBeat.o(61916);
        return observable;
    }

    /**
     * 单文件上传入口(上传类型 2)
     *
     * @param businessType 上传业务类型
     * @param uri          文件Uri
     * @return Flowable<UploadResult>
     */
    public static Flowable<UploadResult> uploadUriWithBucket(String businessType, Uri uri) {
        AppMethodBeat.i(61919);
        // Wraps the Uri in a one-element list so it follows the multi-Uri route with extType 2.
        Flowable<UploadResult> observable = uploadUrisWithBucket(businessType, Collections.singletonList(uri));
        AppMethodBeat.o(61919);
        return observable;
    }

    /**
     * 多文件上传入口(上传类型 2)
     *
     * @param businessType 上传业务类型
     * @param uris         文件Uri列表
     * @return Flowable<UploadResult>
     */
    public static Flowable<UploadResult> uploadUrisWithBucket(String businessType, List<Uri> uris) {
        AppMethodBeat.i(61946);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> observable = uploadUrisWithBucket(requestBean, uris);
        AppMethodBeat.o(61946);
        return observable;
    }

    public static Flowable<UploadResult> uploadUrisWithBucket(UploadRequestBean requestBean, List<Uri> uris) {
        AppMethodBeat.i(61949);
        // Same as uploadUris(requestBean, uris), but with extType 2.
        Flowable<UploadResult> observable = buildUriListSource(requestBean, uris, 2, UploadChannel.DEFAULT);
        AppMethodBeat.o(61949);
        return observable;
    }

    /**
     * 文件路径上传入口(上传类型 3)
     *
     * @param businessType 上传业务类型
     * @param filePath     文件路径
     * @return Flowable<UploadResult>
     */
    public static Flowable<UploadResult> uploadFilePathWithRegion(String businessType, String filePath) {
        AppMethodBeat.i(61952);
        // Same route as uploadFilePath, but ends with extType 3.
        Flowable<UploadResult> observable = uploadFilePathWithRegion(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(61952);
        return observable;
    }

    private static Flowable<UploadResult> uploadFilePathWithRegion(String businessType, String filePath, UploadChannel channel) {
        AppMethodBeat.i(61955);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> observable = uploadFilePathWithRegion(requestBean, filePath, channel);
        AppMethodBeat.o(61955);
        return observable;
    }

    private static Flowable<UploadResult> uploadFilePathWithRegion(UploadRequestBean requestBean, String filePath, UploadChannel channel) {
        AppMethodBeat.i(61962);
        // extType 3 is the only difference from the plain path route.
        Flowable<UploadResult> observable = buildPathSource(requestBean, filePath, 3, channel);
        AppMethodBeat.o(61962);
        return observable;
    }

    /**
     * Wraps the single path in a new list so all path uploads share one list route. The list is
     * built once per Flowable, so every subscription sees the same single path.
     */
    private static Flowable<UploadResult> buildPathSource(final UploadRequestBean requestBean, final String filePath, final int extType, UploadChannel channel) {
        AppMethodBeat.i(62014);
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        Flowable<UploadResult> observable = buildPathListSource(requestBean, filePaths, extType, channel);
        AppMethodBeat.o(62014);
        return observable;
    }

    private static Flowable<UploadResult> buildBytesSource(final UploadRequestBean requestBean, final byte[] bytes, final int extType, UploadChannel channel) {
        AppMethodBeat.i(62016);
        // Flowable.create is lazy: nothing is requested until subscription, and each subscription
        // starts a new token request and upload. BUFFER keeps every progress event queued for a
        // slow subscriber rather than dropping it.
        Flowable<UploadResult> observable = Flowable.create(emitter ->
                emitBytesUpload(requestBean, bytes, extType, channel, emitter), BackpressureStrategy.BUFFER);
        AppMethodBeat.o(62016);
        return observable;
    }

    private static void emitBytesUpload(UploadRequestBean requestBean, byte[] bytes, int extType, UploadChannel channel, FlowableEmitter emitter) throws Exception {
        AppMethodBeat.i(62121);
        ResultSubscriber<UploadPreModel> subscriber = createBytesSubscriber(emitter, requestBean, bytes, extType, channel, UploadType.TYPE_BYTEDATA);
        // Ties cancellation to the token subscriber: when downstream cancels, the emitter disposes
        // it.
        emitter.setDisposable(subscriber);
        AppMethodBeat.o(62121);
    }

    private static Flowable<UploadResult> buildPathListSource(final UploadRequestBean requestBean, final List<String> filePaths, final int extType, UploadChannel channel) {
        AppMethodBeat.i(62019);
        Flowable<UploadResult> observable = Flowable.create(emitter ->
                emitPathListUpload(requestBean, filePaths, extType, channel, emitter), BackpressureStrategy.BUFFER);
        AppMethodBeat.o(62019);
        return observable;
    }

    private static void emitPathListUpload(UploadRequestBean requestBean, List filePaths, int extType, UploadChannel channel, FlowableEmitter emitter) throws Exception {
        AppMethodBeat.i(62115);
        ResultSubscriber<UploadPreModel> subscriber = createPathSubscriber(emitter, requestBean, filePaths, extType, channel, UploadType.TYPE_FILEPATH);
        // Cancelling downstream disposes this token subscriber, as in the bytes route.
        emitter.setDisposable(subscriber);
        AppMethodBeat.o(62115);
    }

    private static Flowable<UploadResult> buildUriListSource(final UploadRequestBean requestBean, final List<Uri> uris, final int extType, UploadChannel channel) {
        AppMethodBeat.i(62023);
        Flowable<UploadResult> observable = Flowable.create(emitter ->
                emitUriListUpload(requestBean, uris, extType, channel, emitter), BackpressureStrategy.BUFFER);
        AppMethodBeat.o(62023);
        return observable;
    }

    private static void emitUriListUpload(UploadRequestBean requestBean, List uris, int extType, UploadChannel channel, FlowableEmitter emitter) throws Exception {
        AppMethodBeat.i(62107);
        ResultSubscriber<UploadPreModel> subscriber = createUriSubscriber(emitter, requestBean, uris, extType, channel, UploadType.TYPE_URIS);
        // The disposable registered here is the token request subscriber, not the upload handler.
        emitter.setDisposable(subscriber);
        AppMethodBeat.o(62107);
    }

    /**
     * 文件路径上传入口(自定义后缀)
     */
    public static Flowable<UploadResult> uploadFilePathWithSuffix(String businessType, String filePath, String suffix) {
        AppMethodBeat.i(62027);
        // Suffix entry. It uses the default channel and ends with extType 4.
        Flowable<UploadResult> observable = uploadFilePathWithSuffix(businessType, filePath, UploadChannel.DEFAULT, suffix);
        AppMethodBeat.o(62027);
        return observable;
    }

    private static Flowable<UploadResult> uploadFilePathWithSuffix(String businessType, String filePath, UploadChannel channel, String suffix) {
        AppMethodBeat.i(62032);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> observable = uploadFilePathWithSuffix(requestBean, filePath, channel, suffix);
        AppMethodBeat.o(62032);
        return observable;
    }

    private static Flowable<UploadResult> uploadFilePathWithSuffix(UploadRequestBean requestBean, String filePath, UploadChannel channel, String suffix) {
        AppMethodBeat.i(62046);
        // The suffix applies only when the bean has no fileExtInfo yet; a bean that already has
        // entries keeps them, and suffix is ignored. For example, suffix "jpg" with an empty bean
        // gives fileExtInfo = [{suffix: "jpg"}], one entry matching the single path.
        if (CollectionUtils.isEmpty(requestBean.fileExtInfo)) {
            List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfo = new ArrayList<>();
            UploadRequestBean.UploadRequestFileExtInfo item = new UploadRequestBean.UploadRequestFileExtInfo();
            item.suffix = suffix;
            fileExtInfo.add(item);
            requestBean.fileExtInfo = fileExtInfo;
        }
        // extType 4 makes createTokenSubscriber skip its own suffix fill, so the entry set above
        // is what reaches the token request.
        Flowable<UploadResult> observable = buildPathSource(requestBean, filePath, 4, channel);
        AppMethodBeat.o(62046);
        return observable;
    }

    private static ResultSubscriber<UploadPreModel> createPathSubscriber(FlowableEmitter<UploadResult> emitter, UploadRequestBean requestBean, List<String> filePaths,
                                                                         int extType, UploadChannel channel, UploadType uploadType) {
        AppMethodBeat.i(62053);
        // Passes nulls for bytes and uris so that only filePaths drives the suffix fill and
        // dispatchUpload.
        ResultSubscriber<UploadPreModel> subscriber = createTokenSubscriber(emitter, requestBean, filePaths, null, null, extType, channel, uploadType);
        AppMethodBeat.o(62053);
        return subscriber;
    }

    private static ResultSubscriber<UploadPreModel> createBytesSubscriber(FlowableEmitter<UploadResult> emitter, UploadRequestBean requestBean, byte[] bytes,
                                                                          int extType, UploadChannel channel, UploadType uploadType) {
        AppMethodBeat.i(62060);
        // Only bytes is non-null, so the suffix fill adds exactly one entry.
        ResultSubscriber<UploadPreModel> subscriber = createTokenSubscriber(emitter, requestBean, null, bytes, null, extType, channel, uploadType);
        AppMethodBeat.o(62060);
        return subscriber;
    }

    private static ResultSubscriber<UploadPreModel> createUriSubscriber(FlowableEmitter<UploadResult> emitter, UploadRequestBean requestBean, List<Uri> uris,
                                                                        int extType, UploadChannel channel, UploadType uploadType) {
        AppMethodBeat.i(62065);
        // Only uris is non-null, so the suffix fill adds one entry per Uri.
        ResultSubscriber<UploadPreModel> subscriber = createTokenSubscriber(emitter, requestBean, null, null, uris, extType, channel, uploadType);
        AppMethodBeat.o(62065);
        return subscriber;
    }

    /**
     * Runs inside Flowable.create at subscribe time. It completes fileExtInfo, starts the token
     * request, and returns its subscriber so the caller can register it as the emitter's
     * disposable.
     */
    private static ResultSubscriber<UploadPreModel> createTokenSubscriber(final FlowableEmitter<UploadResult> emitter, final UploadRequestBean requestBean,
                                                                          final List<String> filePaths, final byte[] bytes,
                                                                          final List<Uri> uris,
                                                                          final int extType, final UploadChannel channel, final UploadType uploadType) {
        AppMethodBeat.i(62086);
        // 未指定文件扩展信息时,按待上传文件个数补全后缀
        if (CollectionUtils.isEmpty(requestBean.fileExtInfo) && extType != 4) {

            List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfo = new ArrayList<>();
            if (!CollectionUtils.isEmpty(filePaths)) {
                for (String filePath : filePaths) {
                    UploadRequestBean.UploadRequestFileExtInfo item = new UploadRequestBean.UploadRequestFileExtInfo();
                    item.suffix = UploadReporter.getSuffix(extType, "");
                    fileExtInfo.add(item);
                }
            } else if (!CollectionUtils.isEmpty(uris)) {
                for (Uri uri : uris) {
                    UploadRequestBean.UploadRequestFileExtInfo item = new UploadRequestBean.UploadRequestFileExtInfo();
                    item.suffix = UploadReporter.getSuffix(extType, "");
                    fileExtInfo.add(item);
                }
            } else if (bytes != null) {
                UploadRequestBean.UploadRequestFileExtInfo item = new UploadRequestBean.UploadRequestFileExtInfo();
                item.suffix = UploadReporter.getSuffix(extType, "");
                fileExtInfo.add(item);
            }
            requestBean.fileExtInfo = fileExtInfo;
        }

        // The token request must come after the fill above, since it receives requestBean with its
        // fileExtInfo already set.
        ResultSubscriber<UploadPreModel> subscriber = TokenRepository.requestPreModel(requestBean, extType).subscribeWith(new ResultSubscriber<UploadPreModel>() {
            @Override
            protected void onSuccess(UploadPreModel model) {
                AppMethodBeat.i(63954);
                handleModel(model);
                AppMethodBeat.o(63954);
            }

            protected void handleModel(UploadPreModel model) {
                AppMethodBeat.i(63935);
                // Calls the base onSuccess before validation, so it runs on the rejection paths
                // below as well as on a valid model.
                super.onSuccess(model);
                if (model != null) {
                    // Each supplier has its own required fields: qiniu needs a non-empty
                    // unifyToken, tencent needs both bucket and region, and any other model is
                    // rejected. Each rejection ends the stream with an ApiException coded "1001",
                    // reports the reason, and repeats AppMethodBeat.o so this early return still
                    // makes the exit call.
                    if (model.isQiniu()) {
                        if (TextUtils.isEmpty(model.unifyToken)) {
                            emitter.onError(new ApiException("1001", "七牛加密信息为空"));
                            logSecretError(requestBean.businessType, "七牛加密信息为空");
                            AppMethodBeat.o(63935);
                            return;
                        }
                    } else if (model.isTencent()) {
                        if (TextUtils.isEmpty(model.bucket) || TextUtils.isEmpty(model.region)) {
                            emitter.onError(new ApiException("1001", "腾讯加密信息为空"));
                            logSecretError(requestBean.businessType, "腾讯加密信息为空");
                            AppMethodBeat.o(63935);
                            return;
                        }
                    } else {
                        emitter.onError(new ApiException("1001", "渠道为空"));
                        logSecretError(requestBean.businessType, "渠道为空");
                        AppMethodBeat.o(63935);
                        return;
                    }
                    // Passes the businessType carried by the returned model to the uploader, while
                    // error reports keep using requestBean.businessType.
                    dispatchUpload(emitter, model.businessType, model, filePaths, bytes, uris, extType,
                            channel, uploadType, requestBean);
                } else {
                    // A null model is rejected the same way as a failed check, with code "1001".
                    emitter.onError(new ApiException("1001", "加密信息模型为空"));
                    logSecretError(requestBean.businessType, "加密信息模型为空");
                }
                AppMethodBeat.o(63935);
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                AppMethodBeat.i(63946);
                // Passes the server's errorCode and errorMsg through in an ApiException, so
                // subscribers see the same code the token interface returned.
                super.onFailure(errorCode, errorMsg);
                emitter.onError(new ApiException(errorCode, errorMsg));
                logSecretError(requestBean.businessType, "token接口失败," + errorMsg);
                AppMethodBeat.o(63946);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(63953);
                super.onError(e);
                // Forwards the throwable unchanged to the stream, then reports its message under
                // the caller's businessType.
                emitter.onError(e);
                logSecretError(requestBean.businessType, "token接口错误," + e.getMessage());
                AppMethodBeat.o(63953);
            }
        });
        AppMethodBeat.o(62086);
        return subscriber;
    }

}
