/*
 * Handles the "saveImage" bridge action in four steps: confirm with the user, request storage
 * permission, load the image at the page's link into a file, then save that file to the device
 * gallery. Each step starts the next one from its callback. Every failure ends in an error toast.
 * The outcome is shown only as a toast, and no bridge result is sent back to the page.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;
import android.view.View;

import common.ImageLoader;
import com.bx.core.utils.ListDialogUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.util.permission.PermissionHelper;

import java.io.File;

import app.toast.LuxToast;
import com.velvatra.lux.utils.ColorUtils;
import themeres.ThemeResourceIds;
import gallery.AsyncResult;
import gallery.MediaSaver;

public class SaveImagePlugin extends BasePlugin {
    @Override
    public void onPrepare(ActionRegistry actionRegistry) {
        AppMethodBeat.i(86788);
        actionRegistry.addAction("saveImage");
        AppMethodBeat.o(86788);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        AppMethodBeat.i(86798);
        // A null params object skips the dialog entirely. A missing link still shows the dialog
        // and is only rejected after the click.
        if ("saveImage".equals(event.action)) {
            if (event.params != null) {
                String link = event.params.getString("link");
                showSaveDialog(link);
            }
        }
        AppMethodBeat.o(86798);
    }

    private void showSaveDialog(final String url) {
        AppMethodBeat.i(86807);
        // The dialog has a single entry, the confirm string, so any item click counts as
        // confirmation. The lambda captures url for the later steps.
        ListDialogUtil.createDialogFromStrings(h5Context.getActivity(), (adapter, view, position) -> onDialogItemClick(url, adapter, view, position), new String[]{ColorUtils.getString(ThemeResourceIds.StringIds.stringConfirm)}).show();
        AppMethodBeat.o(86807);
    }

    /**
     * adapter, view and position are unused, since with one entry there is nothing to choose
     * between.
     */
    private void onDialogItemClick(String url, BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(86834);
        checkPermissionAndSave(url);
        AppMethodBeat.o(86834);
    }

    private void checkPermissionAndSave(final String url) {
        AppMethodBeat.i(86810);
        // A null or empty link stops here silently, with no toast.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(86810);
            return;
        }

        // The download starts from the first callback and the error toast from the second. Nothing
        // is loaded until PermissionHelper calls one of them.
        PermissionHelper.INSTANCE.requestStoragePermission(
                h5Context.getActivity(),
                () -> downloadImage(url),
                () -> showSaveFailedToast()
        );
        AppMethodBeat.o(86810);
    }

    private void downloadImage(String url) {
        AppMethodBeat.i(86823);
        // Loading is asynchronous. The file passed to the success callback is checked again in
        // onImageDownloaded before it is saved.
        ImageLoader.getInstance().loadFileAsync(
                url,
                file -> onImageDownloaded(file),
                e -> onDownloadError(e)
        );
        AppMethodBeat.o(86823);
    }

    private void onImageDownloaded(File file) throws Exception {
        AppMethodBeat.i(86831);
        // A null file, or one that is missing on disk, counts as failure. The gallery save is only
        // attempted with a file that exists.
        if (file != null && file.exists()) {
            uploadImageFile(file);
        } else {
            showSaveResult(false);
        }
        AppMethodBeat.o(86831);
    }

    private static void showSaveFailedToast() {
        AppMethodBeat.i(86819);
        LuxToast.showIconFontResOnly(ThemeResourceIds.StringIds.stringError);
        AppMethodBeat.o(86819);
    }

    private void onDownloadError(Throwable e) throws Exception {
        AppMethodBeat.i(86827);
        showSaveResult(false);
        AppMethodBeat.o(86827);
    }

    private void uploadImageFile(File file) {
        AppMethodBeat.i(86814);
        // saveToGallery receives the activity and the file. Both the success path and the error
        // path of its callback end in showSaveResult.
        MediaSaver.saveToGallery(h5Context.getActivity(), file)
                .setCallback(new AsyncResult.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        AppMethodBeat.i(86764);
                        // The success value is cast to String and not used further; only the fact
                        // of success reaches the toast.
                        onSaveSuccess((String) o);
                        AppMethodBeat.o(86764);
                    }

                    public void onSaveSuccess(String result) {
                        AppMethodBeat.i(86758);
                        showSaveResult(true);
                        AppMethodBeat.o(86758);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppMethodBeat.i(86761);
                        showSaveResult(false);
                        AppMethodBeat.o(86761);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        AppMethodBeat.o(86814);
    }

    private void showSaveResult(boolean success) {
        AppMethodBeat.i(86817);
        // true and false pick different theme string resources. false uses the same error resource
        // as showSaveFailedToast.
        LuxToast.showIconFontResOnly(success ? ThemeResourceIds.StringIds.stringLoading : ThemeResourceIds.StringIds.stringError);
        AppMethodBeat.o(86817);
    }
}
