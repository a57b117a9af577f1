/*
 * Screen that uploads one fixed file each time its clickable view is tapped. onCreate sets the
 * layout and wires the click to uploadFile. uploadFile builds a request with a business type, asks
 * FileUploader for a result stream for the path, and applies RxSchedulers.ioToMain. It then
 * subscribes an UploadResultCallback whose hooks only trace calls or do nothing.
 */
package com.velvatra.fileupload;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import java.util.List;

public class UploadDemoActivity extends AppCompatActivity {

    /**
     * Absolute path sent on every click; nothing on this screen changes it.
     */
    private String filePath = "/storage/emulated/0/Pictures/CoolMarket/74309fd7ee1cd2c16f18830c5da7aeab.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(62816);
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, or the clickable view would not be
        // found.
        int layoutId = UploadResourceIds.UploadLayoutIds.layoutId;
        setContentView(layoutId);
        findViewById(UploadResourceIds.UploadViewIds.viewId).setOnClickListener(this::onViewClicked);
        AppMethodBeat.o(62816);
    }

    private void onViewClicked(View view) {
        AppMethodBeat.i(62822);
        uploadFile();
        AppMethodBeat.o(62822);
    }

    /**
     * Each call creates a fresh request and a fresh callback, so success counts start at zero for
     * every upload and repeated clicks run independent uploads.
     */
    public void uploadFile() {
        AppMethodBeat.i(62819);
        final UploadRequestBean bean = new UploadRequestBean();
        // Only businessType is set; the other request fields keep their defaults.
        bean.businessType = "bxContent";
        FileUploader.uploadFilePath(bean, filePath)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new UploadResultCallback() {
                    // These overrides only call the base versions, which are empty in
                    // UploadResultCallback, wrapped in trace calls.
                    @Override
                    public void onSingleFileUploadSuccess(UploadResult result, int successCount) {
                        AppMethodBeat.i(63387);
                        super.onSingleFileUploadSuccess(result, successCount);
                        AppMethodBeat.o(63387);
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult result, int failureCount) {
                        AppMethodBeat.i(63391);
                        super.onSingleFileUploadFailure(result, failureCount);
                        AppMethodBeat.o(63391);
                    }

                    @Override
                    public void onProgress(UploadResult result) {
                        AppMethodBeat.i(63395);
                        super.onProgress(result);
                        AppMethodBeat.o(63395);
                    }

                    @Override
                    public void onProgress(UploadResult result, int uploadingCount) {
                        AppMethodBeat.i(63400);
                        super.onProgress(result, uploadingCount);
                        AppMethodBeat.o(63400);
                    }

                    @Override
                    public void onSuccess(List<UploadResult> successList) {
                        AppMethodBeat.i(63413);
                        super.onSuccess(successList);
                        AppMethodBeat.o(63413);
                    }

                    // The abstract hooks are implemented with empty bodies, so per-file results
                    // and stream errors produce no visible effect here.
                    @Override
                    public void onSingleFileUploadSuccess(UploadResult result) {

                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult result) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
        AppMethodBeat.o(62819);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs after the framework handles the focus change and passes the activity and its new
        // focus state to the trace helper.
        AppMethodBeat.at(this, hasFocus);
    }
}
