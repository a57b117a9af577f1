/*
 * Saves an image from a link into the device gallery when the page sends the bridge action.
 * handleEvent reads the link and shows a one-item confirm dialog. Picking that item requests
 * storage permission, loads the link to a file through ImageLoader, and passes the file to
 * MediaSaver, and a toast reports the outcome. A missing file, a load error and a gallery write
 * error all show the same failure toast, while denied permission shows its own toast.
 */
package com.bx.h5.plugin;

import android.text.TextUtils;
import android.view.View;

import common.ImageLoader;
import com.bx.core.utils.ListDialogUtil;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.util.permission.PermissionHelper;

import java.io.File;

import com.velvatra.lux.utils.ColorUtils;
import app.toast.LuxToast;
import gallery.AsyncResult;
import gallery.MediaSaver;
import themeres.ThemeResourceIds;

/**
 * action：saveImages
 * params：{
 *     link "String",
 * }
 */

public class SaveImagesPlugin extends BasePlugin {
    public static final String ACTION_SAVE_IMAGE = "saveImages";
    @Override
    public void onPrepare(ActionRegistry actionRegistry) {
        actionRegistry.addAction(ACTION_SAVE_IMAGE);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        String action = event.action;
        // Events without params are ignored. Params lacking a link still show the dialog, because
        // the empty check waits until downloadPicture.
        if (ACTION_SAVE_IMAGE.equals(action) && event.params!= null) {
            String link = event.params.getString("link");
            showDialog(link);
        }
    }

    private void showDialog(String link) {
        ListDialogUtil.createDialogFromStrings(h5Context.getActivity(),
                (BaseQuickAdapter adapter, View view, int position) -> {
                    downloadPicture(link);

                },
                new String[]{ColorUtils.getString(ThemeResourceIds.StringIds.stringConfirm)})
                .show();
    }

    private void downloadPicture(String link){
        // A null or empty link ends silently, with no toast.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        PermissionHelper.INSTANCE.requestStoragePermission(h5Context.getActivity(),() ->
                ImageLoader.getInstance().loadFileAsync(link, file -> {
                    // The loader may report a file that does not exist, so that case is treated as
                    // a failure too.
                    if (file != null && file.exists()) {
                        savePicture2Album(file);
                    } else {
                        saveToast(false);
                    }
                }, e -> saveToast(false)), () -> {
            // Runs when storage permission is not granted and shows the cancel string.
            LuxToast.showIconFontResOnly(ThemeResourceIds.StringIds.stringCancel);
        });
    }

    private void savePicture2Album(File file) {
        MediaSaver.saveToGallery(h5Context.getActivity(), file).setCallback(new AsyncResult.Callback<String>() {
            @Override
            public void onSuccess(String path) {
                saveToast(true);
            }

            @Override
            public void onError(Throwable t) {
                saveToast(false);
            }

            // Nothing runs on completion, because onSuccess and onError already show the toast.
            @Override
            public void onComplete() {

            }
        });
    }

    private void saveToast(boolean success) {
        // Success shows the string resource stringLoading and failure shows stringError.
        LuxToast.showIconFontResOnly(success ? ThemeResourceIds.StringIds.stringLoading : ThemeResourceIds.StringIds.stringError);
    }

}
