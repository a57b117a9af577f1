/*
 * Copies each given image path into a new image file in the background while a loading dialog is
 * shown, then hands the list of new paths to a callback. onPreExecute shows the dialog on the UI
 * thread, doInBackground runs processImages off it, and onPostExecute passes the result to
 * deliverResult, which dismisses the dialog before calling the listener. An image with a non-zero
 * EXIF orientation is re-saved instead of being copied byte for byte.
 */
package com.bx.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.bx.core.utils.ImageFileUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import com.mt.mtui.common.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class ImagePrepareTask extends AsyncTask<Void, Void, ArrayList<String>> {
    /**
     * Receives only the paths whose copy succeeded, so the list may be shorter than the input or
     * empty; a list built by processImages is never null.
     */
    public interface ResultCallback {
        void onResult(ArrayList<String> outputPathList);
    }

    private List<String> paths;
    private Context context;
    private ResultCallback listener;
    private Dialog loadingDialog;
    private boolean forceCopy;
    public ImagePrepareTask(Context context, List<String> paths, ResultCallback listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        AppMethodBeat.i(27577);
        super.onPreExecute();
        showLoading();
        AppMethodBeat.o(27577);

    }

    private void showLoading() {
        AppMethodBeat.i(27584);
        // Skips the dialog when there is no context or the Activity is already finishing, so no
        // dialog is attached to a window that is going away; loadingDialog then stays null.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            AppMethodBeat.o(27584);
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog();
        }
        loadingDialog.show();
        AppMethodBeat.o(27584);
    }

    private Dialog createLoadingDialog() {
        AppMethodBeat.i(27587);
        Dialog dialog = DialogFactory.createDialog(context);
        AppMethodBeat.o(27587);
        return dialog;
    }

    private void dismissLoading() {
        AppMethodBeat.i(27590);
        // Same guard as showLoading; when it returns early, deliverResult still goes on to call
        // the listener.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            AppMethodBeat.o(27590);
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        AppMethodBeat.o(27590);
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        AppMethodBeat.i(27610);
        ArrayList<String> outputPathList = processImages(params);
        AppMethodBeat.o(27610);
        return outputPathList;
    }

    protected ArrayList<String> processImages(Void... params){
        AppMethodBeat.i(27601);
        ArrayList<String> outputPathList = new ArrayList<>();
        // A null or empty input list yields an empty result, not null.
        if(paths != null && paths.size() > 0){
            for (String path : paths) {
                String outPath = ImageFileUtil.createImagePath();
                // A null output path skips this input, so it is missing from the result.
                if (outPath != null) {
                    boolean copyResult = false;
                    // With forceCopy set, every image is re-saved; otherwise an EXIF orientation
                    // of 0 lets the file be copied as it is.
                    if (forceCopy) {
                        copyResult = ImageFileUtil.saveImage(context, path, outPath);
                    } else {
                        int orientation = BitmapLoadUtils.getExifOrientation(context, Uri.parse(path));
                        if (orientation == 0) {
                            copyResult = ImageFileUtil.copyImage(context, path, outPath);
                        } else {
                            copyResult = ImageFileUtil.saveImage(context, path, outPath);
                        }
                    }
                    // Failed copies are dropped, so result positions need not line up with input
                    // positions; with three inputs where the second fails, the result has two
                    // entries.
                    if (copyResult) {
                        outputPathList.add(outPath);
                    }
                }
            }
        }
        AppMethodBeat.o(27601);
        return outputPathList;
    }

    @Override
    protected void onPostExecute(ArrayList<String> outputPathList) {
        AppMethodBeat.i(27607);
        deliverResult(outputPathList);
        AppMethodBeat.o(27607);
    }
    protected void deliverResult(ArrayList<String> outputPathList) {
        AppMethodBeat.i(27606);
        super.onPostExecute(outputPathList);

        // The dialog is dismissed before the listener runs, so the callback can open new UI
        // without the loading dialog left on top.
        dismissLoading();
        if (listener != null) {
            listener.onResult(outputPathList);
        }
        AppMethodBeat.o(27606);
    }
}
