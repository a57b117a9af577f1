// Stand-in for the Tencent COS Android SDK (com.tencent.qcloud:cosxml, not served by any registry):
// one running upload. It reads its source and stores it through the service on a worker
// thread, once the caller has set its result listener, and reports progress and the outcome.
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The worker waits up to five seconds for setCosXmlResultListener, and a listener set after that
 * may miss the outcome. Cancel counts only if it comes before the single check ahead of the store,
 * and every failure reaches onFail as a client exception with a null service exception.
 */
public class COSXMLUploadTask {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cos-upload");
        t.setDaemon(true);
        return t;
    });

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }

    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final Object source;
    private final CountDownLatch listenerSet = new CountDownLatch(1);
    private volatile CosXmlResultListener resultListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile boolean cancelled;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, Object source) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.source = source;
    }

    COSXMLUploadTask start() {
        WORKER.execute(this::run);
        return this;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        listenerSet.countDown();
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    private void run() {
        try {
            listenerSet.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            byte[] data = read();
            // A fixed halfway mark, not the bytes actually sent as the real SDK reports them.
            progress(data.length / 2, data.length);
            if (cancelled) {
                throw new CosXmlClientException(-10000, "canceled");
            }
            String eTag = service.putObject(request.bucket, request.cosPath, data);
            progress(data.length, data.length);
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.httpCode = 200;
            result.eTag = eTag;
            // Only the bucket and path, not the full object URL that the real SDK gives.
            result.accessUrl = request.bucket + "/" + request.cosPath;
            if (resultListener != null) {
                resultListener.onSuccess(request, result);
            }
        } catch (Exception e) {
            CosXmlClientException failure = e instanceof CosXmlClientException
                    ? (CosXmlClientException) e : new CosXmlClientException(-10001, String.valueOf(e));
            if (resultListener != null) {
                resultListener.onFail(request, failure, null);
            }
        }
    }

    private void progress(long complete, long target) {
        CosXmlProgressListener listener = progressListener;
        if (listener != null) {
            listener.onProgress(complete, target);
        }
    }

    private byte[] read() throws Exception {
        if (source instanceof byte[]) {
            return (byte[]) source;
        }
        if (source instanceof Uri) {
            try (InputStream in = service.openUri((Uri) source)) {
                return in.readAllBytes();
            }
        }
        return Files.readAllBytes(Paths.get((String) source));
    }
}
